/*
 * Encodes and decodes a message that carries a war result identifier, a token count, a list of
 * claimed pick rewards and a starting reward index, in two wire layouts. The reading constructor
 * looks at a lead byte. A 43 selects the tagged, column-oriented layout parsed by innerRead. A 42
 * followed by three zero bytes selects the V1 layout parsed by innerReadV1. writeData and
 * writeDataV1 emit these two layouts. In the tagged layout every field is preceded by a 16 marker,
 * and nested lists are flattened: counts come first, then one column per field, with one value per
 * element across the whole tree. The reader and the writer must therefore visit picks, drops,
 * runes and bonus entries in exactly the same nested order, and a field that is absent or skipped
 * keeps the default set in the constructor.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClaimGuildWarRewards extends NetworkMessage
{
  /**
   * Holds the same name string that both constructors pass to the superclass and that
   * getFullName_Static returns.
   */
  private static final String FULL_NAME = "ClaimGuildWarRewards1";

  /**
   * Builds a message for sending with zero numbers and an empty pick list, so writeData and
   * writeDataV1 can unbox every top-level field at once.
   */
  public ClaimGuildWarRewards()
  {
    super("ClaimGuildWarRewards1");
    this.warResultID = Long.valueOf(0L);
    this.claimedWarTokens = Integer.valueOf(0);
    this.claimedPickRewards = new ArrayList<>(0);
    this.startRewardIndex = Integer.valueOf(0);
  }

  /**
   * Decodes a message from reader. The fields first get the same defaults as the no-argument
   * constructor, so any field the chosen layout leaves out still holds a value. An empty reader
   * gives a V1 message holding only those defaults.
   */
  public ClaimGuildWarRewards(MessageReader reader)
    throws IOException
  {
    super("ClaimGuildWarRewards1", reader);
    this.warResultID = Long.valueOf(0L);
    this.claimedWarTokens = Integer.valueOf(0);
    this.claimedPickRewards = new ArrayList<>(0);
    this.startRewardIndex = Integer.valueOf(0);
    if (reader.available() == 0)
    {
      setVersion(GruntVersion.V1);
      return;
    }
    // The lead byte selects the layout. Any value other than 43 or 42 throws a RuntimeException
    // with the byte in its text; a lead byte of 7 gives "Incompatable grunt version '7'".
    int i = reader.read();
    switch (i)
    {
    // The tagged layout is read here. The boolean that innerRead returns is not checked, so an
    // ABORT partway through leaves the later fields at their defaults.
    case 43:
      innerRead(reader);
      return;
    case 42:
      // The && chain stops at the first nonzero byte. If any of the three bytes is nonzero, the
      // constructor returns with the defaults and without setting a version.
      if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0))
      {
        setVersion(GruntVersion.V1);
        // skipMarker true tells innerReadV1 not to check for its first 42 marker, because this
        // constructor has already consumed the lead-in.
        innerReadV1(reader, true);
      }
      return;
    }
    throw new RuntimeException("Incompatable grunt version '" + i + "'");
  }

  /**
   * Returns the message name without needing an instance; it is the same string given to the
   * superclass.
   */
  public static String getFullName_Static()
  {
    return "ClaimGuildWarRewards1";
  }

  /**
   * Reads the tagged layout in a fixed order: warResultID, claimedWarTokens, the
   * claimedPickRewards tree, then startRewardIndex. Each field is read only when bytes remain and
   * shouldReadNext(16, reader) answers READ. ABORT ends the method with false. Any other answer,
   * or an empty reader, leaves that field at its default and goes on to the next. The method
   * returns true once all four steps have run.
   */
  protected boolean innerRead(MessageReader reader)
    throws IOException
  {
    int i;
    if (reader.available() != 0)
    {
      switch (shouldReadNext(16, reader))
      {
      case READ:
        this.warResultID = Long.valueOf(PackUtil.unpackLong(reader));
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    if (reader.available() != 0)
    {
      switch (shouldReadNext(16, reader))
      {
      case READ:
        // The token count is stored as unpacked, with no range check, so zero or negative values
        // pass through.
        this.claimedWarTokens = Integer.valueOf(PackUtil.unpackInt(reader));
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    // The pick reward tree has its own method, and a false from it is passed up so that
    // startRewardIndex is not read after an abort.
    if (!innerReadFieldClaimedPickRewards(reader))
    {
      return false;
    }
    if (reader.available() != 0)
    {
      switch (shouldReadNext(16, reader))
      {
      case READ:
        // startRewardIndex is the last tagged field, and the writer places it outside every block.
        this.startRewardIndex = Integer.valueOf(PackUtil.unpackInt(reader));
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    return true;
  }

  /**
   * Rebuilds claimedPickRewards from the columns that writeData emits. It reads the pick count and
   * creates empty picks, then reads per-pick drop counts and creates drops, then one column per
   * drop field. Next come per-drop rune counts with one column per rune field, including the bonus
   * maps, and last the drop tier column. Each level sits inside a reader block that opens and
   * closes within its own READ branch. ABORT at any depth returns false and leaves the tree partly
   * filled.
   */
  protected boolean innerReadFieldClaimedPickRewards(MessageReader reader) throws IOException
  {
    if (reader.available() != 0)
    {
      switch (shouldReadNext(16, reader))
      {
      case READ:
        reader.beginBlock();
        // With a count of 0 the list stays empty and every later column loop reads nothing, but
        // each nested marker is still checked, because the writer emits them all regardless of
        // size.
        int i = PackUtil.unpackSize(reader);
        this.claimedPickRewards = new ArrayList<>(i);
        // The picks are created empty up front, and the later columns fill them in list order.
        for (int j = 0; j < i; j++)
        {
          ClaimedPickRewards pickRewards = new ClaimedPickRewards();
          this.claimedPickRewards.add(pickRewards);
        }
        if (reader.available() != 0)
        {
          switch (shouldReadNext(16, reader))
          {
          case READ:
            reader.beginBlock();
            for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
            {
              // There is one drop count per pick, in list order. Counts 2 and 1 create three
              // drops, so each following drop column holds three values: two for the first pick,
              // then one for the second.
              int dropCount = PackUtil.unpackSize(reader);
              pickRewards.rewards = new ArrayList<>(dropCount);
              for (int j = 0; j < dropCount; j++)
              {
                RewardDrop drop = new RewardDrop();
                pickRewards.rewards.add(drop);
              }
            }
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    int ordinal = PackUtil.unpackInt(reader);
                    ItemType itemType;
                    // An ordinal outside the ItemType table falls back to ItemType.DEFAULT instead
                    // of throwing. If valuesCached() had 5 entries, ordinal 4 would select the
                    // last one, while 5 or -1 would give DEFAULT.
                    if ((ordinal >= 0) && (ordinal < ItemType.valuesCached().length))
                      itemType = ItemType.valuesCached()[ordinal];
                    else
                      itemType = ItemType.DEFAULT;
                    drop.itemType = itemType;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    int ordinal = PackUtil.unpackInt(reader);
                    ResourceType resourceType;
                    // Same bounds rule as for itemType: an ordinal that is negative or not below
                    // the table length becomes ResourceType.DEFAULT.
                    if ((ordinal >= 0) && (ordinal < ResourceType.valuesCached().length))
                      resourceType = ResourceType.valuesCached()[ordinal];
                    else
                      resourceType = ResourceType.DEFAULT;
                    drop.resourceType = resourceType;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    // Quantities are stored as read, with no range check, one int per drop in
                    // pick-then-drop order.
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
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    // One boolean per drop, in the same flattened order as the columns before it.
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
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                // Runes open a further block nested inside the drop block. Per-drop rune counts
                // come first: counts 0, 2 and 1 over three drops create three runes, and the first
                // drop's rune list stays empty.
                reader.beginBlock();
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    int runeCount = PackUtil.unpackSize(reader);
                    drop.rune = new ArrayList<>(runeCount);
                    for (int j = 0; j < runeCount; j++)
                    {
                      RuneData runeData = new RuneData();
                      drop.rune.add(runeData);
                    }
                  }
                }
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          // One long identifier per rune, walked pick, then drop, then rune.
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          int ordinal = PackUtil.unpackInt(reader);
                          RuneSetType runeSetType;
                          // Rune set ordinals use the same fallback to RuneSetType.DEFAULT when
                          // out of range.
                          if ((ordinal >= 0) && (ordinal < RuneSetType.valuesCached().length))
                            runeSetType = RuneSetType.valuesCached()[ordinal];
                          else
                            runeSetType = RuneSetType.DEFAULT;
                          runeData.type = runeSetType;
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          int ordinal = PackUtil.unpackInt(reader);
                          RuneEquipSlot runeEquipSlot;
                          // The slot column applies the same bounds rule with
                          // RuneEquipSlot.DEFAULT as the fallback.
                          if ((ordinal >= 0) && (ordinal < RuneEquipSlot.valuesCached().length))
                            runeEquipSlot = RuneEquipSlot.valuesCached()[ordinal];
                          else
                            runeEquipSlot = RuneEquipSlot.DEFAULT;
                          runeData.slot = runeEquipSlot;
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          int ordinal = PackUtil.unpackInt(reader);
                          Rarity rarity;
                          // Rarity ordinals outside the table become Rarity.DEFAULT.
                          if ((ordinal >= 0) && (ordinal < Rarity.valuesCached().length))
                            rarity = Rarity.valuesCached()[ordinal];
                          else
                            rarity = Rarity.DEFAULT;
                          runeData.rarity = rarity;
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          int ordinal = PackUtil.unpackInt(reader);
                          UnitType unitType;
                          // The heroRestriction column is decoded as a UnitType with the same
                          // fallback to DEFAULT.
                          if ((ordinal >= 0) && (ordinal < UnitType.valuesCached().length))
                            unitType = UnitType.valuesCached()[ordinal];
                          else
                            unitType = UnitType.DEFAULT;
                          runeData.heroRestriction = unitType;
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          // Levels and, next, stars are plain ints per rune, stored without range
                          // checks.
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                  {
                    // Bonus maps arrive as one count per rune, then all keys, then the values field by field.
                    List<Integer> bonusCounts = new ArrayList<>();
                    // First pass: each rune gets a fresh empty map, and its entry count is added
                    // to bonusCounts in the same rune order that the later passes use as their
                    // index.
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          runeData.bonuses = new HashMap<>(0);
                          bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                        }
                      }
                    }
                    // Second pass: reads each rune's keys as strings. index advances once per
                    // rune, which keeps bonusKeys, bonusValues and bonusCounts aligned by rune
                    // position. Counts 2, 0 and 1 consume three strings: two for rune 0, none for
                    // rune 1 and one for rune 2.
                    List<List<String>> bonusKeys = new ArrayList<>();
                    int index = 0;
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          bonusKeys.add(new ArrayList<>());
                          int count = bonusCounts.get(index).intValue();
                          for (int j = 0; j < count; j++)
                          {
                            String key = PackUtil.unpackString(reader);
                            bonusKeys.get(index).add(key);
                          }
                          index++;
                        }
                      }
                    }
                    List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                    // The value columns have their own block, opened after the keys, to match
                    // where the writer opens its block.
                    reader.beginBlock();
                    index = 0;
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          // Placeholder values are created for every key even if the value columns
                          // below are skipped, so the final map still gets one entry per key,
                          // holding default fields.
                          bonusValues.add(new ArrayList<>());
                          int count = bonusCounts.get(index).intValue();
                          for (int j = 0; j < count; j++)
                          {
                            RuneBonusData bonusData = new RuneBonusData();
                            bonusValues.get(index).add(bonusData);
                          }
                          index++;
                        }
                      }
                    }
                    if (reader.available() != 0)
                    {
                      switch (shouldReadNext(16, reader))
                      {
                      case READ:
                        index = 0;
                        for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                        {
                          for (RewardDrop drop : pickRewards.rewards)
                          {
                            for (RuneData runeData : drop.rune)
                            {
                              // One statType string per bonus entry, taken from each rune's
                              // placeholder list in key order.
                              for (RuneBonusData bonusData : bonusValues.get(index))
                              {
                                bonusData.statType = PackUtil.unpackString(reader);
                              }
                              index++;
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
                    if (reader.available() != 0)
                    {
                      switch (shouldReadNext(16, reader))
                      {
                      case READ:
                        index = 0;
                        for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                        {
                          for (RewardDrop drop : pickRewards.rewards)
                          {
                            for (RuneData runeData : drop.rune)
                            {
                              for (RuneBonusData bonusData : bonusValues.get(index))
                              {
                                int ordinal = PackUtil.unpackInt(reader);
                                RuneBonusType runeBonusType;
                                // Bonus type ordinals out of range become RuneBonusType.DEFAULT.
                                if ((ordinal >= 0) && (ordinal < RuneBonusType.valuesCached().length))
                                  runeBonusType = RuneBonusType.valuesCached()[ordinal];
                                else
                                  runeBonusType = RuneBonusType.DEFAULT;
                                bonusData.bonusType = runeBonusType;
                              }
                              index++;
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
                    if (reader.available() != 0)
                    {
                      switch (shouldReadNext(16, reader))
                      {
                      case READ:
                        index = 0;
                        for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                        {
                          for (RewardDrop drop : pickRewards.rewards)
                          {
                            for (RuneData runeData : drop.rune)
                            {
                              for (RuneBonusData bonusData : bonusValues.get(index))
                              {
                                // subLevel is the last bonus value column inside the value block.
                                bonusData.subLevel = PackUtil.unpackInt(reader);
                              }
                              index++;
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
                    // Closes the value block before the keys and values are paired; the pairing
                    // step reads no bytes.
                    reader.endBlock();
                    index = 0;
                    // Pairs the j-th key with the j-th value for each rune. A key repeated within
                    // one rune overwrites the earlier entry, so a map can end with fewer entries
                    // than its count: keys "a" and "a" give one entry holding the second value.
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          List<String> keys = bonusKeys.get(index);
                          List<RuneBonusData> values = bonusValues.get(index);
                          int count = bonusCounts.get(index).intValue();
                          for (int j = 0; j < count; j++)
                          {
                            runeData.bonuses.put(keys.get(j), values.get(j));
                          }
                          index++;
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
                if (reader.available() != 0)
                {
                  switch (shouldReadNext(16, reader))
                  {
                  case READ:
                    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                    {
                      for (RewardDrop drop : pickRewards.rewards)
                      {
                        for (RuneData runeData : drop.rune)
                        {
                          // fusionPoints is the last rune field, read after the bonus section has
                          // closed.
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
                // Closes the rune block, so the tier column that follows is back at the drop
                // level.
                reader.endBlock();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }
            if (reader.available() != 0)
            {
              switch (shouldReadNext(16, reader))
              {
              case READ:
                for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
                {
                  for (RewardDrop drop : pickRewards.rewards)
                  {
                    // One tier int per drop, placed after all rune data in the stream.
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
            // Closes the drop block, and the endBlock below closes the pick block opened first.
            reader.endBlock();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }
        reader.endBlock();
        break;
      case ABORT:
        return false;
      default:
        break;
      }
    }
    return true;
  }

  /**
   * Reads the V1 layout. Each top-level field is preceded by a packed int 42 instead of a 16 byte,
   * and the picks are stored whole, one after another, instead of as columns. A missing or
   * different marker ends reading with no error and leaves that field and all later ones at their
   * defaults; the marker value is consumed either way.
   */
  public void innerReadV1(MessageReader reader, boolean skipMarker)
    throws IOException
  {
    if (!skipMarker && ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42))) return;
    this.warResultID = Long.valueOf(PackUtil.unpackLong(reader));
    if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) return;
    this.claimedWarTokens = Integer.valueOf(PackUtil.unpackInt(reader));
    if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) return;
    int i = PackUtil.unpackInt(reader);
    // A count that is negative or larger than the number of bytes left throws an IOException
    // before any list is allocated. With 3 bytes left, a count of 10 is rejected. This keeps the
    // ArrayList capacity bounded by the input size.
    if ((i < 0) || (i > reader.available()))
    {
      throw new IOException("Invalid claimedPickRewards count " + i);
    }
    this.claimedPickRewards = new ArrayList<>(i);
    for (int j = 0; j < i; j++)
    {
      ClaimedPickRewards pickRewards = new ClaimedPickRewards();
      // Each pick reads its body from the shared reader in turn. A pick that consumes a wrong
      // number of bytes shifts everything after it, including the marker before startRewardIndex.
      pickRewards.innerReadV1(reader, false);
      this.claimedPickRewards.add(pickRewards);
    }
    // The final marker check means a V1 body that ends after the picks keeps startRewardIndex at
    // 0.
    if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) return;
    this.startRewardIndex = Integer.valueOf(PackUtil.unpackInt(reader));
  }

  @Override
  public String toString()
  {
    // Lists the four fields. The pick list is printed through the list's own toString, which
    // renders each element's toString.
    StringBuilder builder = new StringBuilder();
    builder.append("ClaimGuildWarRewards [");
    builder.append("warResultID=" + this.warResultID);
    builder.append(", claimedWarTokens=" + this.claimedWarTokens);
    builder.append(", claimedPickRewards=" + this.claimedPickRewards);
    builder.append(", startRewardIndex=" + this.startRewardIndex);
    builder.append("]");
    return builder.toString();
  }

  /**
   * Writes the tagged layout that innerRead decodes: a 16 marker before every field and column,
   * blocks opened at the same points where the reader opens them, and nested lists flattened into
   * columns. Every field, list, map and enum value must be non-null, because each one is unboxed,
   * sized or asked for its ordinal.
   */
  public void writeData(BufferWriter writer)
    throws IOException
  {
    writer.write(16);
    PackUtil.packLong(writer, this.warResultID.longValue());
    writer.write(16);
    PackUtil.packInt(writer, this.claimedWarTokens.intValue());
    writer.write(16);
    // This pick block opens right after the pick-count marker and is the last block closed, just
    // before startRewardIndex.
    writer.beginBlock();
    PackUtil.packInt(writer, this.claimedPickRewards.size());
    writer.write(16);
    writer.beginBlock();
    // Drop counts per pick come first; the reader uses them to size every later drop column.
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      PackUtil.packInt(writer, pickRewards.rewards.size());
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        // Enum values go out as ordinals, so reordering the constants of ItemType changes what
        // existing data decodes to. The reader maps unknown ordinals to DEFAULT.
        PackUtil.packInt(writer, drop.itemType.ordinal());
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        PackUtil.packInt(writer, drop.resourceType.ordinal());
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        PackUtil.packInt(writer, drop.quantity);
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        PackUtil.packBoolean(writer, drop.wasHeroDrop);
      }
    }
    writer.write(16);
    // The rune block nests inside the drop block, matching the reader's beginBlock before its rune
    // counts.
    writer.beginBlock();
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        // One rune count per drop; the rune columns below hold exactly the sum of these counts.
        PackUtil.packInt(writer, drop.rune.size());
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packLong(writer, runeData.iD);
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.type.ordinal());
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.slot.ordinal());
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.rarity.ordinal());
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.heroRestriction.ordinal());
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.level);
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.stars);
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          // Bonus counts come before any key, so the reader can size each rune's key list before
          // it reads strings.
          PackUtil.packInt(writer, runeData.bonuses.size());
        }
      }
    }
    // Remembers the order in which each bonus map's keys were written, so the values follow in the same order.
    Map<Map<String, RuneBonusData>, List<String>> keyOrder = new HashMap<>();
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          keyOrder.put(runeData.bonuses, new ArrayList<>());
          for (String key : runeData.bonuses.keySet())
          {
            PackUtil.packString(writer, key);
            keyOrder.get(runeData.bonuses).add(key);
          }
        }
      }
    }
    // Opens the bonus value block after the keys, so the counts and keys stay outside it, as the
    // reader expects.
    writer.beginBlock();
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          // Values are fetched by key from each rune's own map, in the recorded key order. This
          // column holds statType, and bonusType and subLevel follow in separate columns.
          for (String key : keyOrder.get(runeData.bonuses))
          {
            PackUtil.packString(writer, runeData.bonuses.get(key).statType);
          }
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          for (String key : keyOrder.get(runeData.bonuses))
          {
            PackUtil.packInt(writer, runeData.bonuses.get(key).bonusType.ordinal());
          }
        }
      }
    }
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          for (String key : keyOrder.get(runeData.bonuses))
          {
            PackUtil.packInt(writer, runeData.bonuses.get(key).subLevel);
          }
        }
      }
    }
    // Closes the value block. fusionPoints still belongs inside the rune block.
    writer.endBlock();
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        for (RuneData runeData : drop.rune)
        {
          PackUtil.packInt(writer, runeData.fusionPoints);
        }
      }
    }
    // Closes the rune block, so tier is written at the drop level.
    writer.endBlock();
    writer.write(16);
    for (ClaimedPickRewards pickRewards : this.claimedPickRewards)
    {
      for (RewardDrop drop : pickRewards.rewards)
      {
        PackUtil.packInt(writer, drop.tier);
      }
    }
    // These two calls close the drop block and then the pick block, in the reverse of the order
    // they were opened.
    writer.endBlock();
    writer.endBlock();
    // startRewardIndex is written outside all blocks, matching the reader's last field.
    writer.write(16);
    PackUtil.packInt(writer, this.startRewardIndex.intValue());
  }

  /**
   * Writes the V1 layout: a packed 42 before each top-level field, the pick count, then each
   * pick's own V1 encoding in list order. It uses no 16 markers and no blocks. The count written
   * must be no greater than the bytes that follow it, or innerReadV1 rejects it.
   */
  public void writeDataV1(BufferWriter writer) throws IOException
  {
    PackUtil.packInt(writer, 42);
    PackUtil.packLong(writer, this.warResultID.longValue());
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.claimedWarTokens.intValue());
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.claimedPickRewards.size());
    Iterator iterator = this.claimedPickRewards.iterator();
    while (iterator.hasNext())
    {
      ClaimedPickRewards pickRewards = (ClaimedPickRewards)iterator.next();
      // The picks encode themselves in sequence, in the order innerReadV1 reads them back.
      pickRewards.writeDataV1(writer);
    }
    PackUtil.packInt(writer, 42);
    PackUtil.packInt(writer, this.startRewardIndex.intValue());
  }

  /**
   * Public fields that both layouts read and write directly. The constructors set them to non-null
   * values, and the writers unbox them, so a null here makes writeData or writeDataV1 throw a
   * NullPointerException.
   */
  public Long warResultID;
  public Integer claimedWarTokens;
  /**
   * The tagged writer walks every pick's drops, runes and bonus maps, so each nested list and map
   * must be non-null as well.
   */
  public List<ClaimedPickRewards> claimedPickRewards;
  public Integer startRewardIndex;
}
