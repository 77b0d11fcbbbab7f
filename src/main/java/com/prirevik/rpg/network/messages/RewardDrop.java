/*
 * Holds one reward drop (item type, resource type, quantity, hero-drop flag, a list of runes and a
 * tier) and converts it to and from two byte layouts. The reading constructor checks a leading
 * version byte and passes the rest of the stream to one of two readers. innerRead handles the
 * tagged layout, where a marker precedes each field and rune properties are stored column by
 * column. innerReadV1 handles a layout where a packed int marker precedes each field and each rune
 * reads itself. writeData and writeDataV1 produce those same layouts, so their field order has to
 * match the readers, and any field absent from the input keeps its default.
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

/**
 * Carries a reward drop as a NetworkMessage under the name RewardDrop1, the name both constructors
 * pass to super.
 */
public class RewardDrop extends NetworkMessage
{
  /**
   * Decodes a message from input. Every field is set to its default first, so anything the stream
   * leaves out still has a known value.
   */
  public RewardDrop(MessageReader input)
    throws IOException
  {
    super("RewardDrop1", input);
    this.itemType = ItemType.DEFAULT;
    this.resourceType = ResourceType.DEFAULT;
    this.quantity = Integer.valueOf(0);
    this.wasHeroDrop = Boolean.valueOf(false);
    this.rune = new ArrayList(0);
    this.tier = Integer.valueOf(0);
    // An empty stream is treated as a V1 message with all defaults.
    if (input.available() == 0)
    {
      setVersion(GruntVersion.V1);
      return;
    }
    // '+' starts the tagged field format, '*' the V1 format
    int version = input.read();
    // Any byte other than the two format markers fails with a RuntimeException rather than an
    // IOException.
    switch (version)
    {
    case '*': 
      break;
    case '+': 
      innerRead(input);
      return;
    default: 
      throw new RuntimeException("Incompatable grunt version '" + version + "'");
    }
    // The V1 body is read only when all three following bytes are zero, with headerRead true so
    // innerReadV1 skips its first marker check. Because && stops at the first non-zero byte, one
    // to three bytes are consumed, and otherwise the fields stay at their defaults.
    if ((input.read() == 0) && (input.read() == 0) && (input.read() == 0))
    {
      setVersion(GruntVersion.V1);
      innerReadV1(input, true);
      return;
    }
  }
  
  /**
   * Builds an empty drop for sending. Every field starts at its default and the rune list is
   * empty.
   */
  public RewardDrop()
  {
    super("RewardDrop1");
    this.itemType = ItemType.DEFAULT;
    this.resourceType = ResourceType.DEFAULT;
    this.quantity = Integer.valueOf(0);
    this.wasHeroDrop = Boolean.valueOf(false);
    this.rune = new ArrayList(0);
    this.tier = Integer.valueOf(0);
  }
  
  /**
   * The fields are public and are set directly before writing or by the readers. A read index
   * outside an enum's range leaves the enum field at DEFAULT.
   */
  public ItemType itemType = ItemType.DEFAULT;
  public ResourceType resourceType = ResourceType.DEFAULT;
  public Integer quantity = Integer.valueOf(0);
  public Boolean wasHeroDrop = Boolean.valueOf(false);
  private static final String FULL_NAME = "RewardDrop1";
  /**
   * Runes are kept in wire order. Both writers and the column-wise reader rely on this order to
   * keep each rune's values aligned.
   */
  public List<RuneData> rune = new ArrayList(0);
  public Integer tier = Integer.valueOf(0);
  
  /**
   * Gives the message name without an instance. It matches the FULL_NAME constant and the name
   * passed to super.
   */
  public static String getFullName_Static()
  {
    return "RewardDrop1";
  }
  
  /**
   * Bounds a count read from the stream before it sizes a list, so a corrupt count cannot force a
   * huge allocation. For example, a count of 5 with 3 bytes left throws, while 0 is accepted and
   * yields an empty list.
   */
  private static int checkCount(int count, MessageReader input)
    throws IOException
  {
    // every element takes at least one byte of the remaining input
    if ((count < 0) || (count > input.available())) {
      throw new IOException("Invalid element count " + count);
    }
    return count;
  }
  
  /**
   * Reads the tagged layout in the same field order writeData writes it. A field is read only if
   * bytes remain and shouldReadNext returns READ; any other non-ABORT result skips the field and
   * keeps its default. ABORT returns false at once and leaves later fields untouched. Reaching the
   * end returns true.
   */
  protected boolean innerRead(MessageReader input)
    throws IOException
  {
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        int itemIndex = PackUtil.unpackInt(input);
        // An index outside the enum, such as -1 or one equal to the number of values, maps to
        // DEFAULT instead of throwing.
        if ((itemIndex < 0) || (itemIndex >= ItemType.valuesCached().length)) {
          this.itemType = ItemType.DEFAULT;
        } else {
          this.itemType = ItemType.valuesCached()[itemIndex];
        }
        break;
      case ABORT: 
        return false;
      default: 
        break;
      }
    }
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        int resourceIndex = PackUtil.unpackInt(input);
        if ((resourceIndex < 0) || (resourceIndex >= ResourceType.valuesCached().length)) {
          this.resourceType = ResourceType.DEFAULT;
        } else {
          this.resourceType = ResourceType.valuesCached()[resourceIndex];
        }
        break;
      case ABORT: 
        return false;
      default: 
        break;
      }
    }
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        this.quantity = PackUtil.unpackInt(input);
        break;
      case ABORT: 
        return false;
      default: 
        break;
      }
    }
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        this.wasHeroDrop = PackUtil.unpackBoolean(input);
        break;
      case ABORT: 
        return false;
      default: 
        break;
      }
    }
    // Runes are read by a separate method. Its false result is passed back, so an abort inside the
    // rune data also skips the tier.
    if (!innerReadFieldRune(input)) {
      return false;
    }
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        this.tier = PackUtil.unpackInt(input);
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
   * Reads the rune list inside a block. After the count, each rune property is stored as one
   * column that holds that property for every rune in turn. For that reason all RuneData objects
   * are created first and then filled column by column. For two runes the IDs arrive as id0 then
   * id1, then both set types, and so on. An absent column leaves that property as newly
   * constructed.
   */
  protected boolean innerReadFieldRune(MessageReader input)
    throws IOException
  {
    if (input.available() != 0)
    {
      switch (shouldReadNext(16, input))
      {
      case READ: 
        input.beginBlock();
        // The count comes from unpackSize and is bounded by checkCount before the list is sized.
        int runeCount = checkCount(PackUtil.unpackSize(input), input);
        this.rune = new ArrayList(runeCount);
        for (int i = 0; i < runeCount; i++) {
          RuneData runeData = new RuneData();
          this.rune.add(runeData);
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune) {
              runeData.iD = PackUtil.unpackLong(input);
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune)
            {
              int typeIndex = PackUtil.unpackInt(input);
              // Same range rule as the top-level enums: a bad index becomes DEFAULT.
              if ((typeIndex < 0) || (typeIndex >= RuneSetType.valuesCached().length)) {
                runeData.type = RuneSetType.DEFAULT;
              } else {
                runeData.type = RuneSetType.valuesCached()[typeIndex];
              }
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune)
            {
              int slotIndex = PackUtil.unpackInt(input);
              if ((slotIndex < 0) || (slotIndex >= RuneEquipSlot.valuesCached().length)) {
                runeData.slot = RuneEquipSlot.DEFAULT;
              } else {
                runeData.slot = RuneEquipSlot.valuesCached()[slotIndex];
              }
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune)
            {
              int rarityIndex = PackUtil.unpackInt(input);
              if ((rarityIndex < 0) || (rarityIndex >= Rarity.valuesCached().length)) {
                runeData.rarity = Rarity.DEFAULT;
              } else {
                runeData.rarity = Rarity.valuesCached()[rarityIndex];
              }
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune)
            {
              int unitIndex = PackUtil.unpackInt(input);
              if ((unitIndex < 0) || (unitIndex >= UnitType.valuesCached().length)) {
                runeData.heroRestriction = UnitType.DEFAULT;
              } else {
                runeData.heroRestriction = UnitType.valuesCached()[unitIndex];
              }
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune) {
              runeData.level = PackUtil.unpackInt(input);
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune) {
              runeData.stars = PackUtil.unpackInt(input);
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            // Bonus counts per rune, then the keys, then the bonus values field by field
            List<Integer> bonusCounts = new ArrayList<Integer>();
            // Each rune gets a fresh empty map here, even when it has no bonuses, so the later
            // puts always go into a new map.
            for (RuneData runeData : this.rune)
            {
              runeData.bonuses = new HashMap(0);
              bonusCounts.add(Integer.valueOf(checkCount(PackUtil.unpackSize(input), input)));
            }
            // All keys are read before any value, grouped per rune. With counts [2, 0, 1], three
            // strings are read: two for rune 0, none for rune 1 and one for rune 2.
            List<List<String>> bonusKeys = new ArrayList<List<String>>();
            int runeIndex = 0;
            for (RuneData runeData : this.rune)
            {
              bonusKeys.add(new ArrayList<String>());
              int count = bonusCounts.get(runeIndex).intValue();
              for (int i = 0; i < count; i++)
              {
                String key = PackUtil.unpackString(input);
                bonusKeys.get(runeIndex).add(key);
              }
              runeIndex++;
            }
            List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
            // The bonus value columns sit in their own nested block, closed by endBlock once all
            // three columns are read.
            input.beginBlock();
            runeIndex = 0;
            // Placeholders are created up front so each value column can fill them in the same
            // rune-then-key order the keys were read.
            for (RuneData runeData : this.rune)
            {
              bonusValues.add(new ArrayList<RuneBonusData>());
              int count = bonusCounts.get(runeIndex).intValue();
              for (int i = 0; i < count; i++)
              {
                RuneBonusData bonusData = new RuneBonusData();
                bonusValues.get(runeIndex).add(bonusData);
              }
              runeIndex++;
            }
            if (input.available() != 0)
            {
              switch (shouldReadNext(16, input))
              {
              case READ: 
                runeIndex = 0;
                for (RuneData runeData : this.rune)
                {
                  // bonusValues is indexed by runeIndex. The loop variable only sets how many
                  // times the outer loop runs.
                  for (RuneBonusData bonusData : bonusValues.get(runeIndex)) {
                    bonusData.statType = PackUtil.unpackString(input);
                  }
                  runeIndex++;
                }
                break;
              case ABORT: 
                return false;
              default: 
                break;
              }
            }
            if (input.available() != 0)
            {
              switch (shouldReadNext(16, input))
              {
              case READ: 
                runeIndex = 0;
                for (RuneData runeData : this.rune)
                {
                  for (RuneBonusData bonusData : bonusValues.get(runeIndex))
                  {
                    int bonusTypeIndex = PackUtil.unpackInt(input);
                    // Unknown bonus type indices fall back to RuneBonusType.DEFAULT, as with the
                    // other enums.
                    if ((bonusTypeIndex < 0) || (bonusTypeIndex >= RuneBonusType.valuesCached().length)) {
                      bonusData.bonusType = RuneBonusType.DEFAULT;
                    } else {
                      bonusData.bonusType = RuneBonusType.valuesCached()[bonusTypeIndex];
                    }
                  }
                  runeIndex++;
                }
                break;
              case ABORT: 
                return false;
              default: 
                break;
              }
            }
            if (input.available() != 0)
            {
              switch (shouldReadNext(16, input))
              {
              case READ: 
                runeIndex = 0;
                for (RuneData runeData : this.rune)
                {
                  for (RuneBonusData bonusData : bonusValues.get(runeIndex)) {
                    bonusData.subLevel = PackUtil.unpackInt(input);
                  }
                  runeIndex++;
                }
                break;
              case ABORT: 
                return false;
              default: 
                break;
              }
            }
            // Closes the nested value block. The outer rune block stays open until after fusion
            // points.
            input.endBlock();
            runeIndex = 0;
            // Keys and values are joined by position. A key repeated within one rune overwrites
            // the earlier entry, so the map can hold fewer entries than its count.
            for (RuneData runeData : this.rune)
            {
              List<String> keys = bonusKeys.get(runeIndex);
              List<RuneBonusData> values = bonusValues.get(runeIndex);
              int count = bonusCounts.get(runeIndex).intValue();
              for (int i = 0; i < count; i++) {
                runeData.bonuses.put(keys.get(i), values.get(i));
              }
              runeIndex++;
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        if (input.available() != 0)
        {
          switch (shouldReadNext(16, input))
          {
          case READ: 
            for (RuneData runeData : this.rune) {
              runeData.fusionPoints = PackUtil.unpackInt(input);
            }
            break;
          case ABORT: 
            return false;
          default: 
            break;
          }
        }
        // Closes the rune block that was opened after the rune marker.
        input.endBlock();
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
   * Reads the V1 layout, where a packed int of 42 marks each field. A missing marker or an empty
   * stream ends the read early, leaving that field and all later ones at their defaults. When
   * headerRead is true the first marker is not checked, because the constructor has already
   * consumed the header bytes.
   */
  public void innerReadV1(MessageReader input, boolean headerRead)
    throws IOException
  {
    // When available() is 0, the ternary yields false without calling unpackInt, so an exhausted
    // stream stops the read instead of failing.
    if ((!headerRead) && (!(input.available() == 0 ? false : PackUtil.unpackInt(input) == 42))) {
      return;
    }
    int itemIndex = PackUtil.unpackInt(input);
    if ((itemIndex < 0) || (itemIndex >= ItemType.valuesCached().length)) {
      this.itemType = ItemType.DEFAULT;
    } else {
      this.itemType = ItemType.valuesCached()[itemIndex];
    }
    if ((input.available() == 0 ? false : PackUtil.unpackInt(input) == 42))
    {
      int resourceIndex = PackUtil.unpackInt(input);
      if ((resourceIndex < 0) || (resourceIndex >= ResourceType.valuesCached().length)) {
        this.resourceType = ResourceType.DEFAULT;
      } else {
        this.resourceType = ResourceType.valuesCached()[resourceIndex];
      }
    }
    else
    {
      return;
    }
    if ((input.available() == 0 ? false : PackUtil.unpackInt(input) == 42)) {
      this.quantity = PackUtil.unpackInt(input);
    } else {
      return;
    }
    if ((input.available() == 0 ? false : PackUtil.unpackInt(input) == 42)) {
      this.wasHeroDrop = PackUtil.unpackBoolean(input);
    } else {
      return;
    }
    if (!(input.available() == 0 ? false : PackUtil.unpackInt(input) == 42)) {
      return;
    }
    // The rune count here is a plain packed int, and checkCount still bounds it before the list is
    // sized.
    int runeCount = checkCount(PackUtil.unpackInt(input), input);
    this.rune = new ArrayList(runeCount);
    for (int i = 0; i < runeCount; i++)
    {
      RuneData runeData = new RuneData();
      // Each rune reads its own V1 data with headerRead false, so it checks its own leading
      // marker.
      runeData.innerReadV1(input, false);
      this.rune.add(runeData);
    }
    if ((input.available() == 0 ? false : PackUtil.unpackInt(input) == 42)) {
      this.tier = PackUtil.unpackInt(input);
    } else {
      return;
    }
  }
  
  /**
   * Writes the reward drop in the tagged field format.
   */
  public void writeData(BufferWriter output)
    throws IOException
  {
    // A marker byte of 16 comes before every field, and innerRead checks each one through
    // shouldReadNext. Dropping or reordering a marker shifts every later field for the reader.
    output.write(16);

    PackUtil.packInt(output, this.itemType.ordinal()); // Reward Drop ItemType

    output.write(16);

    PackUtil.packInt(output, this.resourceType.ordinal()); // Reward Drop ResourceType

    output.write(16);

    PackUtil.packInt(output, this.quantity.intValue()); // Reward Drop Quantity

    output.write(16);

    PackUtil.packBoolean(output, this.wasHeroDrop.booleanValue()); // Reward Drop was Hero Drop

    output.write(16);
    // The rune block opens after its marker and holds the count and every rune column. The
    // matching endBlock comes after fusion points.
    output.beginBlock();

    PackUtil.packInt(output, this.rune.size()); // Number of Runes

    // Each column writes one value per rune in list order, which the reader relies on to give each
    // value to the right RuneData.
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packLong(output, runeData.iD); // Rune Id
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.type.ordinal()); // Rune Set Type
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.slot.ordinal()); // Rune Slot Type
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.rarity.ordinal()); // Rune Rarity
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.heroRestriction.ordinal()); // Rune Hero Restriction
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.level); // Rune Level
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.stars); // Rune Star
    }
    // The bonus-size column has a marker, but the key column after it does not. The reader reads
    // keys straight after the sizes, so adding a marker would break it.
    output.write(16);

    for (RuneData runeData : this.rune) {
      PackUtil.packInt(output, runeData.bonuses.size()); // Rune Bonuses Size
    }
    // Keys are recorded so the bonus values are written in the same order
    HashMap bonusKeys = new HashMap();
    // The map is keyed by each rune's bonuses map and holds that rune's keys in iteration order.
    // The value columns below walk these lists, so the statType, bonusType and subLevel for a key
    // land at the same position as the key.
    for (RuneData runeData : this.rune)
    {
      bonusKeys.put(runeData.bonuses, new ArrayList());
      for (String key : runeData.bonuses.keySet())
      {
        PackUtil.packString(output, key); // Rune Bonuses Key
        ((List)bonusKeys.get(runeData.bonuses)).add(key);
      }
    }
    // The nested value block starts before its first marker, matching innerReadFieldRune, which
    // opens its block before checking that marker.
    output.beginBlock();
    output.write(16);

    for (RuneData runeData : this.rune) {
      for (String key : (List<String>)bonusKeys.get(runeData.bonuses)) {
        PackUtil.packString(output, runeData.bonuses.get(key).statType); // Rune Bonuses Stat Type
      }
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      for (String key : (List<String>)bonusKeys.get(runeData.bonuses)) {
        PackUtil.packInt(output, runeData.bonuses.get(key).bonusType.ordinal()); // Rune Bonuses Type
      }
    }
    output.write(16);

    for (RuneData runeData : this.rune) {
      for (String key : (List<String>)bonusKeys.get(runeData.bonuses)) {
        PackUtil.packInt(output, runeData.bonuses.get(key).subLevel); // Rune Bonuses Level
      }
    }
    // Closes the value block. The fusion column stays in the outer rune block.
    output.endBlock();
    output.write(16);

    for (RuneData runeData : this.rune)
      PackUtil.packInt(output, runeData.fusionPoints); // Rune Fusion Points
    output.endBlock();
    output.write(16);

    PackUtil.packInt(output, this.tier.intValue()); // Reward Drop Tier
  }
  
  /**
   * Writes the layout read by innerReadV1: a packed 42 before each field, with the rune count
   * followed by each rune's own V1 data. No version header is written here.
   */
  public void writeDataV1(BufferWriter output)
    throws IOException
  {
    PackUtil.packInt(output, 42);
    PackUtil.packInt(output, this.itemType.ordinal());
    PackUtil.packInt(output, 42);
    PackUtil.packInt(output, this.resourceType.ordinal());
    PackUtil.packInt(output, 42);
    PackUtil.packInt(output, this.quantity.intValue());
    PackUtil.packInt(output, 42);
    PackUtil.packBoolean(output, this.wasHeroDrop.booleanValue());
    PackUtil.packInt(output, 42);
    PackUtil.packInt(output, this.rune.size());
    for (RuneData runeData : this.rune) {
      runeData.writeDataV1(output);
    }
    PackUtil.packInt(output, 42);
    PackUtil.packInt(output, this.tier.intValue());
  }
  
  @Override
  public String toString()
  {
    // Lists every field. The rune entry uses the list's toString, so each rune appears as RuneData
    // renders itself.
    StringBuilder builder = new StringBuilder();
    builder.append("RewardDrop [");
    builder.append("itemType=" + this.itemType);
    builder.append(", resourceType=" + this.resourceType);
    builder.append(", quantity=" + this.quantity);
    builder.append(", wasHeroDrop=" + this.wasHeroDrop);
    builder.append(", rune=" + this.rune);
    builder.append(", tier=" + this.tier);
    builder.append("]");
    return builder.toString();
  }
}
