/*
 * Reads and writes one titan temple round: the titan, whether and by whom it was killed, the
 * reward and a collection flag, and two lists of minions. The stream constructor checks a leading
 * marker byte and hands off either to innerReadV1, where each field follows the integer 42, or to
 * innerRead, which calls the innerReadField methods in a fixed order and stops at the first false.
 * In that field-by-field layout each field is gated by shouldReadNext, nested objects sit between
 * beginBlock and endBlock, and minion lists are stored column by column. writeData and writeDataV1
 * emit the field order the two readers consume, so a field change must touch a reader and its
 * writer together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.EnumMap;
import java.util.Iterator;
import com.prirevik.grunt.translate.io.BufferWriter;

/**
 * Every field is public and starts at a non-null default. Each reader replaces a field only when
 * data for it is present, so a stream that ends early leaves the remaining fields at those
 * defaults rather than at null.
 */
public class TitanTempleRoundData extends NetworkMessage {
   /**
    * Holds the same text that both constructors pass to the superclass and that getFullName_Static
    * returns; those places spell the text out again, so renaming the message means editing each of
    * them, not just this constant.
    */
   private static final String FULL_NAME = "TitanTempleRoundData1";
   /**
    * Replaced by a fresh HeroData whenever the titan field is read, so sub-fields the stream
    * leaves out take HeroData's own defaults instead of keeping any earlier value from this
    * object.
    */
   public HeroData titan;
   /**
    * Boxed flag starting at false. Both readers overwrite it directly with unpackBoolean, and both
    * writers pack it immediately after the titan, so its wire position depends on the titan coming
    * first.
    */
   public Boolean killed;
   /**
    * Decoded field by field by innerReadFieldKilledByUser in the newer layout, but handed to
    * BasicUserInfo.innerReadV1 in the V1 layout, so the two paths keep separate copies of the user
    * field order.
    */
   public BasicUserInfo killedByUser;
   /**
    * Starts false and sits between killedByUser and reward in both layouts; moving it in a writer
    * without moving it in the matching reader shifts every later field.
    */
   public Boolean rewardCollected;
   /**
    * In the field-by-field layout innerReadFieldReward rebuilds this object itself rather than
    * calling into RewardDrop, so RewardDrop's field order is repeated in that method and must
    * follow any change to it.
    */
   public RewardDrop reward;
   /**
    * Filled by innerReadFieldStage1Minions one column at a time; an empty list writes a count of
    * zero followed by column markers with no values.
    */
   public List<HeroData> stage1Minions;
   /**
    * Handled exactly like stage1Minions, by innerReadFieldStage2Minions when reading and by the
    * second half of writeData when writing.
    */
   public List<HeroData> stage2Minions;

   /**
    * The defaults give writeData and toString non-null objects and empty lists to work with on a
    * freshly built message, so nothing has to be assigned before calling them.
    */
   public TitanTempleRoundData() {
      super("TitanTempleRoundData1");
      this.titan = new HeroData();
      this.killed = false;
      this.killedByUser = new BasicUserInfo();
      this.rewardCollected = false;
      this.reward = new RewardDrop();
      // Capacity zero: these lists start empty and the readers replace them wholesale with new
      // lists rather than appending to them.
      this.stage1Minions = new ArrayList(0);
      this.stage2Minions = new ArrayList(0);
   }

   /**
    * The superclass constructor runs first; the defaults assigned just after it are what remain
    * for any field the stream does not supply, whichever layout is chosen below.
    */
   public TitanTempleRoundData(MessageReader in) throws IOException {
      super("TitanTempleRoundData1", in);
      this.titan = new HeroData();
      this.killed = false;
      this.killedByUser = new BasicUserInfo();
      this.rewardCollected = false;
      this.reward = new RewardDrop();
      this.stage1Minions = new ArrayList(0);
      this.stage2Minions = new ArrayList(0);
      // An empty stream is taken as a V1 message with every field at its default; no marker byte
      // is read.
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the V1 layout, 43 the field-by-field layout
         int marker = in.read();
         // The first raw byte chooses the layout. A stream starting with 43 goes straight to
         // innerRead with no padding bytes consumed; one starting with 42 must be followed by
         // three zero bytes first.
         switch(marker) {
         case 42:
            // The three padding bytes must all be zero. Because || stops at the first non-zero
            // byte, a stream starting 42, 0, 5 consumes exactly three bytes and then returns with
            // every field at its default and no version set.
            if(in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
            // Passing true tells innerReadV1 that the opening marker has already been consumed
            // here, so it begins directly with the titan's V1 data instead of looking for another
            // 42.
            this.innerReadV1(in, true);
            return;
         case 43:
            // The boolean returned by innerRead is discarded; an ABORT part way through simply
            // leaves every later field at its default, and the constructor still completes
            // normally.
            this.innerRead(in);
            return;
         }

         // Reached only for a first byte other than 42 or 43; the offending value is embedded in
         // the exception text, which helps identify the sender's layout.
         throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
      }
   }

   /**
    * Lets callers obtain the message name without building an instance; it returns the same text
    * both constructors pass to the superclass.
    */
   public static String getFullName_Static() {
      return "TitanTempleRoundData1";
   }

   /**
    * Reads the seven fields in wire order: titan, killed, killedByUser, rewardCollected, reward,
    * stage1Minions, stage2Minions. Each step runs only if every earlier step succeeded, so a false
    * from any field reader skips all later fields and becomes this method's result.
    */
   protected boolean innerRead(MessageReader in) throws IOException {
      // innerReadFieldTitan also returns true when no input remains, so a stream that ends early
      // still passes through the later checks, each of which finds nothing available and keeps its
      // default.
      if(this.innerReadFieldTitan(in)) {
         if(in.available() != 0) {
            // Simple flags are read inline: READ unpacks the value, ABORT ends the whole read with
            // false, and any other result from shouldReadNext leaves the flag at its default
            // without consuming a value.
            switch(this.shouldReadNext(16, in)) {
            case READ:
               this.killed = PackUtil.unpackBoolean(in);
               break;
            case ABORT:
               return false;
            }
         }

         // Unlike the two flags, killedByUser has its own method because its data lies in a block
         // of nested user fields that must be opened and closed around them.
         if(this.innerReadFieldKilledByUser(in)) {
            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  this.rewardCollected = PackUtil.unpackBoolean(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            // The && chain evaluates reward, then stage1Minions, then stage2Minions, and stops at
            // the first false, so a failed reward read never touches the minion data; the ternary
            // merely restates the same boolean.
            return this.innerReadFieldReward(in) && this.innerReadFieldStage1Minions(in) && this.innerReadFieldStage2Minions(in)?true: false;
         }
      }

      // Reached when the titan reader or the killedByUser reader returned false; nothing after the
      // failing field has been read.
      return false;
   }

   /**
    * Decodes BasicUserInfo inline, one gated field at a time inside one block: iD, name,
    * userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime, avatar,
    * previousName. Returns true when the field is absent or fully read and false on the first
    * ABORT at any depth.
    */
   protected boolean innerReadFieldKilledByUser(MessageReader in) throws IOException {
      if(in.available() != 0) {
         switch(this.shouldReadNext(16, in)) {
         case READ:
            // Opened before the object is replaced and closed by the endBlock after previousName;
            // the pair must stay balanced with the beginBlock/endBlock the writer puts around the
            // user data.
            in.beginBlock();
            // A fresh object, so any sub-field the stream leaves out falls back to BasicUserInfo's
            // defaults rather than keeping a value from the constructor's default instance.
            this.killedByUser = new BasicUserInfo();
            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  // iD is a long, unpacked with unpackLong; name that follows is a string, and the
                  // wire order of these types must match exactly or every later value is misread.
                  this.killedByUser.iD = PackUtil.unpackLong(in);
                  break;
               case ABORT:
                  // An ABORT here returns false without reaching endBlock, and innerRead then
                  // stops reading every later field of the message.
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  this.killedByUser.name = PackUtil.unpackString(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  this.killedByUser.userLastActive = PackUtil.unpackLong(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  this.killedByUser.teamLevel = PackUtil.unpackInt(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  int oldAvatarIndex = PackUtil.unpackInt(in);
                  // Ordinals map to UnitType through the cached values array; numbers outside it,
                  // negative ones included, become UnitType.DEFAULT. With five cached values,
                  // ordinal 4 selects the last value and ordinal 5 gives DEFAULT.
                  this.killedByUser.oldAvatar = oldAvatarIndex >= 0 && oldAvatarIndex < UnitType.valuesCached().length?UnitType.valuesCached()[oldAvatarIndex]:UnitType.DEFAULT;
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  // vIPLevel and teamLevel are plain ints copied as read, with no range check.
                  this.killedByUser.vIPLevel = PackUtil.unpackInt(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  this.killedByUser.guildID = PackUtil.unpackLong(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  int roleIndex = PackUtil.unpackInt(in);
                  // The fallback here is GuildRole.MEMBER rather than a DEFAULT constant, so an
                  // unrecognised role number arrives as an ordinary member role.
                  this.killedByUser.guildRole = roleIndex >= 0 && roleIndex < GuildRole.valuesCached().length?GuildRole.valuesCached()[roleIndex]:GuildRole.MEMBER;
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  // creationTime and userLastActive are longs, unpacked with unpackLong like iD
                  // and guildID.
                  this.killedByUser.creationTime = PackUtil.unpackLong(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  // The avatar has its own block, so a helper reads it; the helper's false on its
                  // own ABORT is passed up exactly like an ABORT at this level.
                  if(this.innerReadFieldKilledByUser_Avatar(in)) {
                     break;
                  }

                  return false;
               case ABORT:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(this.shouldReadNext(16, in)) {
               case READ:
                  // previousName is the last user field; it sits after the avatar block, so it is
                  // read only once that nested block has been closed.
                  this.killedByUser.previousName = PackUtil.unpackString(in);
                  break;
               case ABORT:
                  return false;
               }
            }

            // Closes the block opened for the user; reached only when no sub-field aborted.
            in.endBlock();
            break;
         case ABORT:
            return false;
         }
      }

      // True both when the user field was read and when no input remained, in which case the
      // constructor's default BasicUserInfo stays in place.
      return true;
   }

   /**
    * Reads the avatar block into a fresh Avatar stored on killedByUser, so it must only run after
    * innerReadFieldKilledByUser has assigned that object.
    */
   protected boolean innerReadFieldKilledByUser_Avatar(MessageReader in) throws IOException {
      in.beginBlock();
      this.killedByUser.avatar = new Avatar();
      if(in.available() != 0) {
         switch(this.shouldReadNext(16, in)) {
         case READ:
            int unitIndex = PackUtil.unpackInt(in);
            // Unit ordinals outside the cached array become UnitType.DEFAULT; the skin column
            // below falls back to ItemType.DEFAULT by the same bounds rule.
            this.killedByUser.avatar.unit = unitIndex >= 0 && unitIndex < UnitType.valuesCached().length?UnitType.valuesCached()[unitIndex]:UnitType.DEFAULT;
            break;
         case ABORT:
            return false;
         }
      }

      if(in.available() != 0) {
         switch(this.shouldReadNext(16, in)) {
         case READ:
            int skinIndex = PackUtil.unpackInt(in);
            this.killedByUser.avatar.skin = skinIndex >= 0 && skinIndex < ItemType.valuesCached().length?ItemType.valuesCached()[skinIndex]:ItemType.DEFAULT;
            break;
         case ABORT:
            return false;
         }
      }

      // Pairs with the beginBlock at the top of this helper; an ABORT on either column returns
      // false before reaching it.
      in.endBlock();
      return true;
   }


    /* Reads the reward drop field by field, including its runes and their bonuses */
    protected boolean innerReadFieldReward(MessageReader reader) throws IOException {
        // The outer block holds the reward's scalar fields and, nested inside it, a rune block
        // that itself nests a block for bonus values; on the success path three beginBlock calls
        // are matched by three endBlock calls.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    // Rebuilt only when the reward field is present, so a stream without it keeps
                    // the constructor's RewardDrop untouched.
                    this.reward = new RewardDrop();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int value = PackUtil.unpackInt(reader);
                                ItemType type;
                                // Bounds check before indexing: an ordinal of -1, or one at or
                                // beyond the array length, yields ItemType.DEFAULT instead of an
                                // ArrayIndexOutOfBoundsException.
                                if (value >= 0 && value < ItemType.valuesCached().length) {
                                    type = ItemType.valuesCached()[value];
                                } else {
                                    type = ItemType.DEFAULT;
                                }
                                this.reward.itemType = type;
                                break;
                            }
                            case ABORT:
                                return false;
                            // A shouldReadNext result other than READ or ABORT skips this value
                            // without reading, so the field stays at the fresh RewardDrop's
                            // default.
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int value = PackUtil.unpackInt(reader);
                                ResourceType type;
                                // resourceType uses the same bounds rule, falling back to
                                // ResourceType.DEFAULT for any ordinal outside the cached array.
                                if (value >= 0 && value < ResourceType.valuesCached().length) {
                                    type = ResourceType.valuesCached()[value];
                                } else {
                                    type = ResourceType.DEFAULT;
                                }
                                this.reward.resourceType = type;
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // quantity is an int stored as read; no range check applies, so
                                // negative values pass through unchanged.
                                this.reward.quantity = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // wasHeroDrop follows quantity on the wire; reordering these
                                // checks would shift every later reward field.
                                this.reward.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The runes sit in a block of their own; the count read next fixes
                                // how many values each later rune column holds.
                                reader.beginBlock();
                                int runeCount = PackUtil.unpackSize(reader);
                                // All RuneData objects are created up front so each column loop
                                // fills the same objects in list order. A count of 3 means each
                                // column below reads three values, one per rune.
                                this.reward.rune = new ArrayList<>(runeCount);
                                for (int index = 0; index < runeCount; index++) {
                                    RuneData data = new RuneData();
                                    this.reward.rune.add(data);
                                }
                                // Rune columns are read in this order: iD, type, slot, rarity,
                                // heroRestriction, level, stars, bonuses, fusionPoints; a writer
                                // must emit them the same way for the values to land on the right
                                // fields.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                // iD is a long per rune, unpacked with unpackLong
                                                // unlike the int columns around it.
                                                data.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                RuneSetType type;
                                                // Same bounds rule as elsewhere: set ordinals
                                                // outside the cached array become
                                                // RuneSetType.DEFAULT.
                                                if (value >= 0 && value < RuneSetType.valuesCached().length) {
                                                    type = RuneSetType.valuesCached()[value];
                                                } else {
                                                    type = RuneSetType.DEFAULT;
                                                }
                                                data.type = type;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                RuneEquipSlot slot;
                                                // Slot numbers outside the cached array become
                                                // RuneEquipSlot.DEFAULT; here the slot is only a
                                                // field of each listed rune, not a map key as in
                                                // hero runes.
                                                if (value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                                    slot = RuneEquipSlot.valuesCached()[value];
                                                } else {
                                                    slot = RuneEquipSlot.DEFAULT;
                                                }
                                                data.slot = slot;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                Rarity rarity;
                                                if (value >= 0 && value < Rarity.valuesCached().length) {
                                                    rarity = Rarity.valuesCached()[value];
                                                } else {
                                                    rarity = Rarity.DEFAULT;
                                                }
                                                data.rarity = rarity;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // heroRestriction is stored as a UnitType ordinal,
                                            // with UnitType.DEFAULT for values outside the cached
                                            // array.
                                            for (RuneData data : this.reward.rune) {
                                                int value = PackUtil.unpackInt(reader);
                                                UnitType type;
                                                if (value >= 0 && value < UnitType.valuesCached().length) {
                                                    type = UnitType.valuesCached()[value];
                                                } else {
                                                    type = UnitType.DEFAULT;
                                                }
                                                data.heroRestriction = type;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                // level and stars are plain ints, one per rune,
                                                // copied as read.
                                                data.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                data.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            // Bonus counts for every rune come first, then all keys, then the bonus values
                                            List<Integer> bonusCounts = new ArrayList<>();
                                            // Every rune's bonus map is reset to an empty HashMap
                                            // before any key is read, so a rune whose count is
                                            // zero still ends up with an empty, non-null map.
                                            for (RuneData data : this.reward.rune) {
                                                data.bonuses = new HashMap<>(0);
                                                bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            // Keys for all runes are read back to back. With
                                            // counts [2, 0, 1] this reads three strings: two for
                                            // the first rune, none for the second, one for the
                                            // third.
                                            List<List<String>> bonusKeys = new ArrayList<>();
                                            int keyIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                bonusKeys.add(new ArrayList<String>());
                                                // keyIndex walks bonusCounts in step with the rune
                                                // list, so the nth rune always uses the nth count.
                                                int count = bonusCounts.get(keyIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    String key = PackUtil.unpackString(reader);
                                                    bonusKeys.get(keyIndex).add(key);
                                                }
                                                keyIndex++;
                                            }
                                            List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                            // The bonus values are inside their own block, opened
                                            // only after every key is read and closed after
                                            // subLevel.
                                            reader.beginBlock();
                                            int valueIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                // Placeholder RuneBonusData objects are created per
                                                // count so the statType, bonusType and subLevel
                                                // columns each fill the same objects in the same
                                                // order.
                                                bonusValues.add(new ArrayList<RuneBonusData>());
                                                int count = bonusCounts.get(valueIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    RuneBonusData bonus = new RuneBonusData();
                                                    bonusValues.get(valueIndex).add(bonus);
                                                }
                                                valueIndex++;
                                            }
                                            // Each bonus column runs over every rune and, within
                                            // it, every bonus, so with counts [2, 0, 1] each
                                            // column reads three values.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                bonus.statType = PackUtil.unpackString(reader);
                                                            }
                                                            listIndex++;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                RuneBonusType type;
                                                                // Bonus type numbers outside the cached array become
                                                                // RuneBonusType.DEFAULT.
                                                                if (value >= 0 && value < RuneBonusType.valuesCached().length) {
                                                                    type = RuneBonusType.valuesCached()[value];
                                                                } else {
                                                                    type = RuneBonusType.DEFAULT;
                                                                }
                                                                bonus.bonusType = type;
                                                            }
                                                            listIndex++;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int listIndex = 0;
                                                        for (RuneData data : this.reward.rune) {
                                                            for (RuneBonusData bonus : bonusValues.get(listIndex)) {
                                                                bonus.subLevel = PackUtil.unpackInt(reader);
                                                            }
                                                            listIndex++;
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
                                            // assembled; the assembly loop after it reads no
                                            // input.
                                            reader.endBlock();
                                            // Pairs the nth key with the nth value for each rune.
                                            // A repeated key overwrites the earlier entry in the
                                            // HashMap, leaving a map smaller than its count.
                                            int runeIndex = 0;
                                            for (RuneData data : this.reward.rune) {
                                                List<String> keys = bonusKeys.get(runeIndex);
                                                List<RuneBonusData> values = bonusValues.get(runeIndex);
                                                int count = bonusCounts.get(runeIndex);
                                                for (int entry = 0; entry < count; entry++) {
                                                    ((Map) data.bonuses).put(keys.get(entry), values.get(entry));
                                                }
                                                runeIndex++;
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // fusionPoints is the last rune column; it lies outside the bonus
                                // block but still inside the rune block.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData data : this.reward.rune) {
                                                data.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the rune block, so tier that follows is read at the
                                // reward's outer block level.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // tier is the reward's final field in this layout.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                this.reward.tier = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the reward's outer block once every reward field has been checked.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // True when the reward was read completely or when no input remained for it.
        return true;
    }


    /**
     * Reads the stage 1 minions column by column: each field of every minion is read in turn.
     * Returns false when the reader asks to abort.
     */
    protected boolean innerReadFieldStage1Minions(MessageReader in) throws IOException {
        // With no input left, the constructor's empty list stays in place and the method returns
        // true.
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    // The whole minion list, every nested map included, lies inside this block,
                    // which closes just before the final return.
                    in.beginBlock();
                    // The count decides how many HeroData objects exist; every later column reads
                    // exactly one value per minion, or one per map entry for the map columns.
                    int stage1MinionsListSize = PackUtil.unpackSize(in);
                    this.stage1Minions = new ArrayList(stage1MinionsListSize);
                    for (int i = 0; i < stage1MinionsListSize; i++) {
                        HeroData elem = new HeroData();
                        this.stage1Minions.add(elem);
                    }
                    // Columns follow this order: type, rarity, level, eXP, stars, skills, items,
                    // heroNum, modePersistentData, isMercenary, isLegendary, skin, runes;
                    // innerReadFieldStage2Minions and writeData use the same order.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    // Unit ordinals outside the cached array fall back to
                                    // UnitType.DEFAULT rather than throwing.
                                    elem.type = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    // Rarity numbers outside the cached array become
                                    // Rarity.DEFAULT.
                                    elem.rarity = (ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    // level, eXP and stars are plain ints copied as read, one per
                                    // minion in list order.
                                    elem.level = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    elem.eXP = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem : this.stage1Minions) {
                                    elem.stars = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                // Skills form a map per minion, stored as every minion's count
                                // first, then every key, then every value; no block surrounds
                                // them.
                                List<Integer> skills_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    // Each minion gets a fresh EnumMap even when its count is
                                    // zero, so skills is never null after this column is read.
                                    parentElem.skills = new EnumMap(SkillType.class);
                                    skills_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                // Keys are gathered per minion in a list of lists. With counts [2,
                                // 1] this reads three SkillType ordinals: two for minion 0 and one
                                // for minion 1.
                                List<List<SkillType>> outerskills_keyslist = new ArrayList();
                                int index = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outerskills_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) skills_key_sizes.get(index)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outerskills_keyslist.get(index)).add((ordinal >= 0 && ordinal < SkillType.valuesCached().length) ? SkillType.valuesCached()[ordinal] : SkillType.DEFAULT);
                                    }
                                    index++;
                                }
                                // Values follow all keys and reuse the same counts, so a minion's
                                // nth value pairs with its nth key.
                                List<List<Integer>> outerskills_valueslist = new ArrayList();
                                int index2 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outerskills_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) skills_key_sizes.get(index2)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        int tmp2 = PackUtil.unpackInt(in);
                                        ((List) outerskills_valueslist.get(index2)).add(Integer.valueOf(tmp2));
                                    }
                                    index2++;
                                }
                                // Entries are put only after keys and values are both read. An
                                // EnumMap holds one value per key, so a skill repeated within one
                                // minion keeps the last level read.
                                int index3 = 0;
                                for (HeroData parentElem : this.stage1Minions) {
                                    List<SkillType> skills_keyslist = (List) outerskills_keyslist.get(index3);
                                    List<Integer> skills_valueslist = (List) outerskills_valueslist.get(index3);
                                    int tmpSize = ((Integer) skills_key_sizes.get(index3)).intValue();
                                    for (int i2 = 0; i2 < tmpSize; i2++) {
                                        parentElem.skills.put(skills_keyslist.get(i2), skills_valueslist.get(i2));
                                    }
                                    index3++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Items are stored like skills, except the item values sit in their own block
                    // with four columns: type, stars, totalPoints, enchantMaterialPoints.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> items_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    parentElem.items = new EnumMap(HeroEquipSlot.class);
                                    items_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<HeroEquipSlot>> outeritems_keyslist = new ArrayList();
                                int index = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outeritems_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) items_key_sizes.get(index)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        // Slot numbers outside the cached array fall back to
                                        // HeroEquipSlot.ONE, not to a DEFAULT constant.
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outeritems_keyslist.get(index)).add((ordinal < 0 || ordinal >= HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.ONE : HeroEquipSlot.valuesCached()[ordinal]);
                                    }
                                    index++;
                                }
                                List<List<EquippedItemData>> outeritems_valueslist = new ArrayList();
                                // The item value block opens after all slot keys are read; the
                                // keys themselves lie outside it.
                                in.beginBlock();
                                int index2 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outeritems_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) items_key_sizes.get(index2)).intValue();
                                    for (int i = 0; i < tmp; i++) {
                                        // One EquippedItemData per slot key is created before any
                                        // column, so every column fills the same objects in the
                                        // same order.
                                        EquippedItemData tmp2 = new EquippedItemData();
                                        ((List) outeritems_valueslist.get(index2)).add(tmp2);
                                    }
                                    index2++;
                                }
                                // index3 tracks which minion's value list is filled; the loop
                                // variable itself only drives the iteration count.
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index3 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem : outeritems_valueslist.get(index3)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem.type = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                                }
                                                index3++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index4 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem2 : outeritems_valueslist.get(index4)) {
                                                    // stars, totalPoints and enchantMaterialPoints are
                                                    // plain ints, one per item across all minions.
                                                    elem2.stars = PackUtil.unpackInt(in);
                                                }
                                                index4++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index5 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem3 : outeritems_valueslist.get(index5)) {
                                                    elem3.totalPoints = PackUtil.unpackInt(in);
                                                }
                                                index5++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index6 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (EquippedItemData elem4 : outeritems_valueslist.get(index6)) {
                                                    elem4.enchantMaterialPoints = PackUtil.unpackInt(in);
                                                }
                                                index6++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the item value block before slots are paired with items.
                                in.endBlock();
                                // Pairs the nth slot with the nth item for each minion; two
                                // entries with the same slot leave only the later item in the
                                // EnumMap.
                                int index7 = 0;
                                for (HeroData parentElem : this.stage1Minions) {
                                    List<HeroEquipSlot> items_keyslist = (List) outeritems_keyslist.get(index7);
                                    List<EquippedItemData> items_valueslist = (List) outeritems_valueslist.get(index7);
                                    int tmpSize = ((Integer) items_key_sizes.get(index7)).intValue();
                                    for (int i3 = 0; i3 < tmpSize; i3++) {
                                        parentElem.items.put(items_keyslist.get(i3), items_valueslist.get(i3));
                                    }
                                    index7++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // heroNum is a plain int per minion, read at list block level between items
                    // and modePersistentData.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem4 : this.stage1Minions) {
                                    elem4.heroNum = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                // Mode data is a map from GameMode to HeroBattleData; its counts
                                // and keys precede a block that holds the value columns.
                                List<Integer> modePersistentData_key_sizes = new ArrayList();
                                for (HeroData parentElem : this.stage1Minions) {
                                    parentElem.modePersistentData = new EnumMap(GameMode.class);
                                    modePersistentData_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<GameMode>> outermodePersistentData_keyslist = new ArrayList();
                                int index8 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outermodePersistentData_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) modePersistentData_key_sizes.get(index8)).intValue();
                                    for (int i4 = 0; i4 < tmp; i4++) {
                                        // Game mode numbers outside the cached array become
                                        // GameMode.CAMPAIGN.
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outermodePersistentData_keyslist.get(index8)).add((ordinal >= 0 && ordinal < GameMode.valuesCached().length) ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN);
                                    }
                                    index8++;
                                }
                                List<List<HeroBattleData>> outermodePersistentData_valueslist = new ArrayList();
                                // This block holds every HeroBattleData column, the nested extra
                                // maps included, and closes before the mode maps are assembled.
                                in.beginBlock();
                                int index9 = 0;
                                for (Object parentElem : this.stage1Minions) {
                                    outermodePersistentData_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) modePersistentData_key_sizes.get(index9)).intValue();
                                    for (int i5 = 0; i5 < tmp; i5++) {
                                        HeroBattleData tmp2 = new HeroBattleData();
                                        ((List) outermodePersistentData_valueslist.get(index9)).add(tmp2);
                                    }
                                    index9++;
                                }
                                UnitType unitType = UnitType.DEFAULT;
                                if (in.available() != 0) {
                                    // This column alone is gated with 32 rather than 16, pairing
                                    // with the write(32) that writeData emits at the start of the
                                    // mode block.
                                    switch (shouldReadNext(32, in)) {
                                        case READ:
                                            int index10 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem5 : outermodePersistentData_valueslist.get(index10)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    UnitType unitType2 = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                                index10++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // health and energy are one int per battle entry, read minion by
                                // minion and entry by entry.
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index11 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem6 : outermodePersistentData_valueslist.get(index11)) {
                                                    elem6.health = PackUtil.unpackInt(in);
                                                }
                                                index11++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index12 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData elem7 : outermodePersistentData_valueslist.get(index12)) {
                                                    elem7.energy = PackUtil.unpackInt(in);
                                                }
                                                index12++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            // extra is a map inside each battle entry, so its
                                            // counts are flattened across all minions' entries.
                                            // Two minions holding 2 and 1 entries give
                                            // extra_key_sizes three counts.
                                            List<Integer> extra_key_sizes = new ArrayList();
                                            int index13 = 0;
                                            for (Object parentElem : this.stage1Minions) {
                                                for (HeroBattleData parentElem2 : outermodePersistentData_valueslist.get(index13)) {
                                                    // Every battle entry gets an empty EnumMap before
                                                    // its count is read, so entries with no extras still
                                                    // carry a non-null map.
                                                    parentElem2.extra = new EnumMap(HeroBattleDataExtraType.class);
                                                    extra_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                                }
                                                index13++;
                                            }
                                            List<List<HeroBattleDataExtraType>> outerextra_keyslist = new ArrayList();
                                            int index14 = 0;
                                            // arr_cnt runs across all battle entries of all
                                            // minions and indexes the flattened counts, while
                                            // index14 only chooses which minion's entries to walk.
                                            int arr_cnt = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outermodePersistentData_valueselement : (List) outermodePersistentData_valueslist.get(index14)) {
                                                    outerextra_keyslist.add(new ArrayList());
                                                    int tmp = ((Integer) extra_key_sizes.get(arr_cnt)).intValue();
                                                    for (int i6 = 0; i6 < tmp; i6++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        ((List) outerextra_keyslist.get(arr_cnt)).add((ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[ordinal] : HeroBattleDataExtraType.DEFAULT);
                                                    }
                                                    arr_cnt++;
                                                }
                                                index14++;
                                            }
                                            // Extra values are strings read after every extra key,
                                            // using the same flattened counts and order.
                                            List<List<String>> outerextra_valueslist = new ArrayList();
                                            int index15 = 0;
                                            int arr_cnt2 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outermodePersistentData_valueselement2 : (List) outermodePersistentData_valueslist.get(index15)) {
                                                    outerextra_valueslist.add(new ArrayList());
                                                    int tmp = ((Integer) extra_key_sizes.get(arr_cnt2)).intValue();
                                                    for (int i7 = 0; i7 < tmp; i7++) {
                                                        String tmp2 = PackUtil.unpackString(in);
                                                        ((List) outerextra_valueslist.get(arr_cnt2)).add(tmp2);
                                                    }
                                                    arr_cnt2++;
                                                }
                                                index15++;
                                            }
                                            // Here arr_cnt3 selects the minion and i8 the
                                            // flattened battle entry, the reverse of how the
                                            // counter names are used in the loops above.
                                            int arr_cnt3 = 0;
                                            int i8 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (HeroBattleData parentElem3 : outermodePersistentData_valueslist.get(arr_cnt3)) {
                                                    List<HeroBattleDataExtraType> extra_keyslist = (List) outerextra_keyslist.get(i8);
                                                    List<String> extra_valueslist = (List) outerextra_valueslist.get(i8);
                                                    int tmpSize2 = ((Integer) extra_key_sizes.get(i8)).intValue();
                                                    for (int i9 = 0; i9 < tmpSize2; i9++) {
                                                        parentElem3.extra.put(extra_keyslist.get(i9), extra_valueslist.get(i9));
                                                    }
                                                    i8++;
                                                }
                                                arr_cnt3++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the mode data block; the loop that follows reads no
                                // input.
                                in.endBlock();
                                // Puts each GameMode key with its HeroBattleData at the same
                                // index; a mode repeated within one minion keeps the last entry.
                                int index16 = 0;
                                for (HeroData parentElem4 : this.stage1Minions) {
                                    List<GameMode> modePersistentData_keyslist = (List) outermodePersistentData_keyslist.get(index16);
                                    List<HeroBattleData> modePersistentData_valueslist = (List) outermodePersistentData_valueslist.get(index16);
                                    int tmpSize3 = ((Integer) modePersistentData_key_sizes.get(index16)).intValue();
                                    for (int i10 = 0; i10 < tmpSize3; i10++) {
                                        parentElem4.modePersistentData.put(modePersistentData_keyslist.get(i10), modePersistentData_valueslist.get(i10));
                                    }
                                    index16++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // isMercenary and isLegendary are one boolean each per minion.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem7 : this.stage1Minions) {
                                    elem7.isMercenary = PackUtil.unpackBoolean(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem8 : this.stage1Minions) {
                                    elem8.isLegendary = PackUtil.unpackBoolean(in);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // skin is an ItemType ordinal that falls back to ItemType.DEFAULT when outside
                    // the cached array.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                for (HeroData elem9 : this.stage1Minions) {
                                    int ordinal = PackUtil.unpackInt(in);
                                    elem9.skin = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Runes per minion form a map keyed by RuneEquipSlot; the counts and slot keys
                    // come first, then a block of rune columns.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                List<Integer> runes_key_sizes = new ArrayList();
                                for (HeroData parentElem5 : this.stage1Minions) {
                                    parentElem5.runes = new EnumMap(RuneEquipSlot.class);
                                    runes_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                }
                                List<List<RuneEquipSlot>> outerrunes_keyslist = new ArrayList();
                                int index17 = 0;
                                for (Object parentElem6 : this.stage1Minions) {
                                    outerrunes_keyslist.add(new ArrayList());
                                    int tmp = ((Integer) runes_key_sizes.get(index17)).intValue();
                                    for (int i11 = 0; i11 < tmp; i11++) {
                                        int ordinal = PackUtil.unpackInt(in);
                                        ((List) outerrunes_keyslist.get(index17)).add((ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT);
                                    }
                                    index17++;
                                }
                                List<List<RuneData>> outerrunes_valueslist = new ArrayList();
                                // The rune block holds nine columns, the last two being bonuses
                                // and fusionPoints, and closes before the runes are put into the
                                // maps.
                                in.beginBlock();
                                int index18 = 0;
                                for (Object parentElem7 : this.stage1Minions) {
                                    outerrunes_valueslist.add(new ArrayList());
                                    int tmp = ((Integer) runes_key_sizes.get(index18)).intValue();
                                    for (int i12 = 0; i12 < tmp; i12++) {
                                        RuneData tmp2 = new RuneData();
                                        ((List) outerrunes_valueslist.get(index18)).add(tmp2);
                                    }
                                    index18++;
                                }
                                // Each column visits minions in list order and their runes in key
                                // order, matching how writeData walks its recorded slot lists.
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index19 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem10 : outerrunes_valueslist.get(index19)) {
                                                    // iD is read as a long per rune.
                                                    elem10.iD = PackUtil.unpackLong(in);
                                                }
                                                index19++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index20 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem11 : outerrunes_valueslist.get(index20)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem11.type = (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                                }
                                                index20++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index21 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem12 : outerrunes_valueslist.get(index21)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem12.slot = (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                }
                                                index21++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index22 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem13 : outerrunes_valueslist.get(index22)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem13.rarity = (ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                }
                                                index22++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index23 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem14 : outerrunes_valueslist.get(index23)) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    elem14.heroRestriction = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                                index23++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index24 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem15 : outerrunes_valueslist.get(index24)) {
                                                    elem15.level = PackUtil.unpackInt(in);
                                                }
                                                index24++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index25 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem16 : outerrunes_valueslist.get(index25)) {
                                                    elem16.stars = PackUtil.unpackInt(in);
                                                }
                                                index25++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Bonuses nest one level deeper: counts are flattened over every
                                // rune of every minion, so two minions with 2 and 1 runes give
                                // three counts.
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            List<Integer> bonuses_key_sizes = new ArrayList();
                                            int index26 = 0;
                                            for (Object parentElem8 : this.stage1Minions) {
                                                for (RuneData parentElem9 : outerrunes_valueslist.get(index26)) {
                                                    // Bonus maps are reset to empty before the counts
                                                    // are read, so runes with no bonuses still carry a
                                                    // map.
                                                    parentElem9.bonuses = new HashMap(0);
                                                    bonuses_key_sizes.add(Integer.valueOf(PackUtil.unpackSize(in)));
                                                }
                                                index26++;
                                            }
                                            // arr_cnt4 runs across all runes of all minions while
                                            // index27 picks the minion; the keys are strings read
                                            // before the bonus block opens.
                                            List<List<String>> outerbonuses_keyslist = new ArrayList();
                                            int index27 = 0;
                                            int arr_cnt4 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outerrunes_valueselement : (List) outerrunes_valueslist.get(index27)) {
                                                    outerbonuses_keyslist.add(new ArrayList());
                                                    int tmp = ((Integer) bonuses_key_sizes.get(arr_cnt4)).intValue();
                                                    for (int i13 = 0; i13 < tmp; i13++) {
                                                        String tmp2 = PackUtil.unpackString(in);
                                                        ((List) outerbonuses_keyslist.get(arr_cnt4)).add(tmp2);
                                                    }
                                                    arr_cnt4++;
                                                }
                                                index27++;
                                            }
                                            List<List<RuneBonusData>> outerbonuses_valueslist = new ArrayList();
                                            // The bonus value block holds statType, bonusType and
                                            // subLevel and closes before the bonus maps are
                                            // assembled.
                                            in.beginBlock();
                                            int index28 = 0;
                                            int arr_cnt5 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (Object outerrunes_valueselement2 : (List) outerrunes_valueslist.get(index28)) {
                                                    outerbonuses_valueslist.add(new ArrayList());
                                                    int tmp = ((Integer) bonuses_key_sizes.get(arr_cnt5)).intValue();
                                                    for (int i14 = 0; i14 < tmp; i14++) {
                                                        RuneBonusData tmp2 = new RuneBonusData();
                                                        ((List) outerbonuses_valueslist.get(arr_cnt5)).add(tmp2);
                                                    }
                                                    arr_cnt5++;
                                                }
                                                index28++;
                                            }
                                            // Triple nesting of minion, rune and bonus; arr_cnt6
                                            // selects the flattened rune's bonus list, so it must
                                            // advance exactly once per rune.
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index29 = 0;
                                                        int arr_cnt6 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement3 : (List) outerrunes_valueslist.get(index29)) {
                                                                for (RuneBonusData elem17 : outerbonuses_valueslist.get(arr_cnt6)) {
                                                                    elem17.statType = PackUtil.unpackString(in);
                                                                }
                                                                arr_cnt6++;
                                                            }
                                                            index29++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index30 = 0;
                                                        int arr_cnt7 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement4 : (List) outerrunes_valueslist.get(index30)) {
                                                                for (RuneBonusData elem18 : outerbonuses_valueslist.get(arr_cnt7)) {
                                                                    int ordinal = PackUtil.unpackInt(in);
                                                                    // Bonus type numbers outside the cached array become
                                                                    // RuneBonusType.DEFAULT.
                                                                    elem18.bonusType = (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                                                }
                                                                arr_cnt7++;
                                                            }
                                                            index30++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        int index31 = 0;
                                                        int arr_cnt8 = 0;
                                                        for (Object minion : this.stage1Minions) {
                                                            for (Object outerrunes_valueselement5 : (List) outerrunes_valueslist.get(index31)) {
                                                                for (RuneBonusData elem19 : outerbonuses_valueslist.get(arr_cnt8)) {
                                                                    elem19.subLevel = PackUtil.unpackInt(in);
                                                                }
                                                                arr_cnt8++;
                                                            }
                                                            index31++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the bonus block; the assembly loop after it
                                            // reads no input.
                                            in.endBlock();
                                            // index32 picks the minion and i15 the flattened rune,
                                            // pairing each bonus key with its value; a key
                                            // repeated within one rune keeps the later value in
                                            // the HashMap.
                                            int index32 = 0;
                                            int i15 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData parentElem10 : outerrunes_valueslist.get(index32)) {
                                                    List<String> bonuses_keyslist = (List) outerbonuses_keyslist.get(i15);
                                                    List<RuneBonusData> bonuses_valueslist = (List) outerbonuses_valueslist.get(i15);
                                                    int tmpSize4 = ((Integer) bonuses_key_sizes.get(i15)).intValue();
                                                    for (int i16 = 0; i16 < tmpSize4; i16++) {
                                                        parentElem10.bonuses.put(bonuses_keyslist.get(i16), bonuses_valueslist.get(i16));
                                                    }
                                                    i15++;
                                                }
                                                index32++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // fusionPoints lies in the rune block but after the bonus block,
                                // one int per rune.
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            int index33 = 0;
                                            for (Object minion : this.stage1Minions) {
                                                for (RuneData elem20 : outerrunes_valueslist.get(index33)) {
                                                    elem20.fusionPoints = PackUtil.unpackInt(in);
                                                }
                                                index33++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the rune block opened after the slot keys.
                                in.endBlock();
                                // Puts each slot with its RuneData; an EnumMap allows one rune per
                                // slot, so a repeated slot keeps the last rune read.
                                int index34 = 0;
                                for (HeroData parentElem11 : this.stage1Minions) {
                                    List<RuneEquipSlot> runes_keyslist = (List) outerrunes_keyslist.get(index34);
                                    List<RuneData> runes_valueslist = (List) outerrunes_valueslist.get(index34);
                                    int tmpSize5 = ((Integer) runes_key_sizes.get(index34)).intValue();
                                    for (int i17 = 0; i17 < tmpSize5; i17++) {
                                        parentElem11.runes.put(runes_keyslist.get(i17), runes_valueslist.get(i17));
                                    }
                                    index34++;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the list block opened right after the first shouldReadNext check.
                    in.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // True on a complete read or when no input remained for this field.
        return true;
    }


    // Minion fields are stored column by column: each field is read for every minion in turn.
    protected boolean innerReadFieldStage2Minions(final MessageReader reader) throws IOException {
        // Uses the same wire layout as the stage 1 reader, so the two must change together; only
        // the local names and the if/else form of the enum checks differ.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // This block spans the whole list; every return false below leaves before reaching
                // its endBlock.
                reader.beginBlock();
                // The count fixes the list size. A count of zero still lets each later column
                // check consume its marker, with every value loop running zero times.
                final int count = PackUtil.unpackSize(reader);
                this.stage2Minions = new ArrayList<HeroData>(count);
                for (int i = 0; i < count; ++i) {
                    this.stage2Minions.add(new HeroData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            UnitType type;
                            // The check tests the invalid case first: an ordinal below zero or at
                            // least the array length becomes UnitType.DEFAULT.
                            if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                type = UnitType.DEFAULT;
                            }
                            else {
                                type = UnitType.valuesCached()[ordinal];
                            }
                            heroData.type = type;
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
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            Rarity rarity;
                            if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
                                rarity = Rarity.DEFAULT;
                            }
                            else {
                                rarity = Rarity.valuesCached()[ordinal];
                            }
                            heroData.rarity = rarity;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The iterator form reads one int per minion in list order; level, eXP and stars
                // follow one another.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().level = PackUtil.unpackInt(reader);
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
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().eXP = PackUtil.unpackInt(reader);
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
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().stars = PackUtil.unpackInt(reader);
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
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // skillCounts holds one entry per minion, all read before any key.
                        final List<Integer> skillCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            // Each minion gets a fresh EnumMap even at count zero, so no skills
                            // map is left null once this column is read.
                            minionIterator.next().skills = new EnumMap<>(SkillType.class);
                            skillCounts.add(PackUtil.unpackSize(reader));
                        }
                        // keyIndex pairs each minion with its count; with counts [1, 3] four
                        // SkillType ordinals are read in total.
                        final List<List<SkillType>> skillTypes = new ArrayList<List<SkillType>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            skillTypes.add(new ArrayList<SkillType>());
                            final int size = skillCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                SkillType type;
                                if (ordinal < 0 || ordinal >= SkillType.valuesCached().length) {
                                    type = SkillType.DEFAULT;
                                }
                                else {
                                    type = SkillType.valuesCached()[ordinal];
                                }
                                skillTypes.get(keyIndex).add(type);
                            }
                            ++keyIndex;
                        }
                        // Levels are read after every skill type, grouped per minion in the same
                        // way.
                        final List<List<Integer>> skillLevels = new ArrayList<List<Integer>>();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            skillLevels.add(new ArrayList<Integer>());
                            final int size = skillCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                final int value = PackUtil.unpackInt(reader);
                                skillLevels.get(valueIndex).add(value);
                            }
                            ++valueIndex;
                        }
                        // The raw Map cast lets the Integer levels go into the typed EnumMap; puts
                        // follow the key list, so a repeated skill keeps the later level.
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<SkillType> keys = skillTypes.get(putIndex);
                            final List<Integer> values = skillLevels.get(putIndex);
                            final int size = skillCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.skills).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Item slots come before the item block; the values are placeholders filled column
                // by column inside it.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> itemCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().items = new EnumMap<>(HeroEquipSlot.class);
                            itemCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<HeroEquipSlot>> itemSlots = new ArrayList<List<HeroEquipSlot>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            itemSlots.add(new ArrayList<HeroEquipSlot>());
                            final int size = itemCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                HeroEquipSlot slot;
                                // Slot numbers outside the cached array become HeroEquipSlot.ONE.
                                if (ordinal < 0 || ordinal >= HeroEquipSlot.valuesCached().length) {
                                    slot = HeroEquipSlot.ONE;
                                }
                                else {
                                    slot = HeroEquipSlot.valuesCached()[ordinal];
                                }
                                itemSlots.get(keyIndex).add(slot);
                            }
                            ++keyIndex;
                        }
                        final List<List<EquippedItemData>> itemData = new ArrayList<List<EquippedItemData>>();
                        // Opened after the slot keys and closed once enchantMaterialPoints has
                        // been read.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            itemData.add(new ArrayList<EquippedItemData>());
                            final int size = itemCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                itemData.get(valueIndex).add(new EquippedItemData());
                            }
                            ++valueIndex;
                        }
                        // index tracks the minion; each inner loop covers only that minion's
                        // items.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final EquippedItemData item : itemData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        ItemType type;
                                        if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                                            type = ItemType.DEFAULT;
                                        }
                                        else {
                                            type = ItemType.valuesCached()[ordinal];
                                        }
                                        item.type = type;
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().stars = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().totalPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<EquippedItemData> iterator = itemData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().enchantMaterialPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the item block; the pairing loop after it reads nothing.
                        reader.endBlock();
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<HeroEquipSlot> keys = itemSlots.get(putIndex);
                            final List<EquippedItemData> values = itemData.get(putIndex);
                            final int size = itemCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.items).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // heroNum sits between items and modePersistentData on the wire, outside any
                // nested block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // modeCounts has one entry per minion; the mode keys are read before the battle
                // data block opens.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> modeCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().modePersistentData = new EnumMap<>(GameMode.class);
                            modeCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<GameMode>> modeKeys = new ArrayList<List<GameMode>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            modeKeys.add(new ArrayList<GameMode>());
                            final int size = modeCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                GameMode gameMode;
                                // Game mode numbers outside the cached array become
                                // GameMode.CAMPAIGN.
                                if (ordinal < 0 || ordinal >= GameMode.valuesCached().length) {
                                    gameMode = GameMode.CAMPAIGN;
                                }
                                else {
                                    gameMode = GameMode.valuesCached()[ordinal];
                                }
                                modeKeys.get(keyIndex).add(gameMode);
                            }
                            ++keyIndex;
                        }
                        final List<List<HeroBattleData>> battleData = new ArrayList<List<HeroBattleData>>();
                        // This block holds the 32-gated column, health, energy and the extra maps.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            battleData.add(new ArrayList<HeroBattleData>());
                            final int size = modeCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                battleData.get(valueIndex).add(new HeroBattleData());
                            }
                            ++valueIndex;
                        }
                        UnitType unitType = UnitType.DEFAULT;
                        // Gated with 32, matching the write(32) that writeData emits at the start
                        // of this block.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // The unit type is read for each entry but not stored.
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                            unitType = UnitType.DEFAULT;
                                        }
                                        else {
                                            unitType = UnitType.valuesCached()[ordinal];
                                        }
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // health and energy are one int per battle entry, walked minion by minion.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().health = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().energy = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Extra counts are flattened over every battle entry of every
                                // minion; minions with 2 and 0 entries give two counts.
                                final List<Integer> extraCounts = new ArrayList<Integer>();
                                int countIndex = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<HeroBattleData> iterator = battleData.get(countIndex).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                        extraCounts.add(PackUtil.unpackSize(reader));
                                    }
                                    ++countIndex;
                                }
                                final List<List<HeroBattleDataExtraType>> extraTypes = new ArrayList<List<HeroBattleDataExtraType>>();
                                // typeMinion walks minions while typeBattle walks the flattened
                                // entries, so typeBattle ends equal to extraCounts.size().
                                int typeMinion = 0;
                                int typeBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(typeMinion)) {
                                        extraTypes.add(new ArrayList<HeroBattleDataExtraType>());
                                        final int size = extraCounts.get(typeBattle);
                                        for (int j = 0; j < size; ++j) {
                                            final int ordinal = PackUtil.unpackInt(reader);
                                            HeroBattleDataExtraType extraType;
                                            if (ordinal < 0 || ordinal >= HeroBattleDataExtraType.valuesCached().length) {
                                                extraType = HeroBattleDataExtraType.DEFAULT;
                                            }
                                            else {
                                                extraType = HeroBattleDataExtraType.valuesCached()[ordinal];
                                            }
                                            extraTypes.get(typeBattle).add(extraType);
                                        }
                                        ++typeBattle;
                                    }
                                    ++typeMinion;
                                }
                                // Values are strings read in the same flattened order as their
                                // keys.
                                final List<List<String>> extraValues = new ArrayList<List<String>>();
                                int valueMinion = 0;
                                int valueBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(valueMinion)) {
                                        extraValues.add(new ArrayList<String>());
                                        final int size = extraCounts.get(valueBattle);
                                        for (int j = 0; j < size; ++j) {
                                            final String value = PackUtil.unpackString(reader);
                                            extraValues.get(valueBattle).add(value);
                                        }
                                        ++valueBattle;
                                    }
                                    ++valueMinion;
                                }
                                // Pairs extra keys with values per battle entry; the raw Map cast
                                // allows the put into the typed EnumMap.
                                int putMinion = 0;
                                int putBattle = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final HeroBattleData battle : battleData.get(putMinion)) {
                                        final List<HeroBattleDataExtraType> keys = extraTypes.get(putBattle);
                                        final List<String> values = extraValues.get(putBattle);
                                        final int size = extraCounts.get(putBattle);
                                        for (int j = 0; j < size; ++j) {
                                            ((Map) battle.extra).put(keys.get(j), values.get(j));
                                        }
                                        ++putBattle;
                                    }
                                    ++putMinion;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the battle data block before the mode maps are filled.
                        reader.endBlock();
                        // Each GameMode key gets the HeroBattleData at the same index; a
                        // duplicated mode keeps the later entry.
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<GameMode> keys = modeKeys.get(putIndex);
                            final List<HeroBattleData> values = battleData.get(putIndex);
                            final int size = modeCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.modePersistentData).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // isMercenary then isLegendary, one boolean each per minion.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isMercenary = PackUtil.unpackBoolean(reader);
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
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final Iterator<HeroData> iterator = this.stage2Minions.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // skin falls back to ItemType.DEFAULT for an ordinal outside the cached array.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (final HeroData heroData : this.stage2Minions) {
                            final int ordinal = PackUtil.unpackInt(reader);
                            ItemType type;
                            if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                                type = ItemType.DEFAULT;
                            }
                            else {
                                type = ItemType.valuesCached()[ordinal];
                            }
                            heroData.skin = type;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Runes use slot keys before a block of nine columns, the same shape as in the
                // stage 1 reader.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        final List<Integer> runeCounts = new ArrayList<Integer>();
                        final Iterator<HeroData> minionIterator = this.stage2Minions.iterator();
                        while (minionIterator.hasNext()) {
                            minionIterator.next().runes = new EnumMap<>(RuneEquipSlot.class);
                            runeCounts.add(PackUtil.unpackSize(reader));
                        }
                        final List<List<RuneEquipSlot>> runeSlots = new ArrayList<List<RuneEquipSlot>>();
                        int keyIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            runeSlots.add(new ArrayList<RuneEquipSlot>());
                            final int size = runeCounts.get(keyIndex);
                            for (int j = 0; j < size; ++j) {
                                final int ordinal = PackUtil.unpackInt(reader);
                                RuneEquipSlot slot;
                                if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
                                    slot = RuneEquipSlot.DEFAULT;
                                }
                                else {
                                    slot = RuneEquipSlot.valuesCached()[ordinal];
                                }
                                runeSlots.get(keyIndex).add(slot);
                            }
                            ++keyIndex;
                        }
                        final List<List<RuneData>> runeData = new ArrayList<List<RuneData>>();
                        // Holds iD through fusionPoints; the nested bonus block opens and closes
                        // within it.
                        reader.beginBlock();
                        int valueIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            runeData.add(new ArrayList<RuneData>());
                            final int size = runeCounts.get(valueIndex);
                            for (int j = 0; j < size; ++j) {
                                runeData.get(valueIndex).add(new RuneData());
                            }
                            ++valueIndex;
                        }
                        // iD is a long per rune, unpacked with unpackLong.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().iD = PackUtil.unpackLong(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        RuneSetType type;
                                        if (ordinal < 0 || ordinal >= RuneSetType.valuesCached().length) {
                                            type = RuneSetType.DEFAULT;
                                        }
                                        else {
                                            type = RuneSetType.valuesCached()[ordinal];
                                        }
                                        rune.type = type;
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        RuneEquipSlot slot;
                                        if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
                                            slot = RuneEquipSlot.DEFAULT;
                                        }
                                        else {
                                            slot = RuneEquipSlot.valuesCached()[ordinal];
                                        }
                                        rune.slot = slot;
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        Rarity rarity;
                                        if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
                                            rarity = Rarity.DEFAULT;
                                        }
                                        else {
                                            rarity = Rarity.valuesCached()[ordinal];
                                        }
                                        rune.rarity = rarity;
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(index)) {
                                        final int ordinal = PackUtil.unpackInt(reader);
                                        UnitType type;
                                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                            type = UnitType.DEFAULT;
                                        }
                                        else {
                                            type = UnitType.valuesCached()[ordinal];
                                        }
                                        rune.heroRestriction = type;
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().level = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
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
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().stars = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Bonus counts are flattened over every rune of every minion and read
                        // after the stars column.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                final List<Integer> bonusCounts = new ArrayList<Integer>();
                                int countIndex = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(countIndex).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().bonuses = new HashMap<>(0);
                                        bonusCounts.add(PackUtil.unpackSize(reader));
                                    }
                                    ++countIndex;
                                }
                                // keyMinion picks the minion; keyRune runs over all runes and
                                // indexes both bonusCounts and bonusKeys.
                                final List<List<String>> bonusKeys = new ArrayList<List<String>>();
                                int keyMinion = 0;
                                int keyRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(keyMinion)) {
                                        bonusKeys.add(new ArrayList<String>());
                                        final int size = bonusCounts.get(keyRune);
                                        for (int j = 0; j < size; ++j) {
                                            final String key = PackUtil.unpackString(reader);
                                            bonusKeys.get(keyRune).add(key);
                                        }
                                        ++keyRune;
                                    }
                                    ++keyMinion;
                                }
                                final List<List<RuneBonusData>> bonusData = new ArrayList<List<RuneBonusData>>();
                                // Opened after the bonus keys and closed after subLevel.
                                reader.beginBlock();
                                int valueMinion = 0;
                                int valueRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(valueMinion)) {
                                        bonusData.add(new ArrayList<RuneBonusData>());
                                        final int size = bonusCounts.get(valueRune);
                                        for (int j = 0; j < size; ++j) {
                                            bonusData.get(valueRune).add(new RuneBonusData());
                                        }
                                        ++valueRune;
                                    }
                                    ++valueMinion;
                                }
                                // minionIndex and runeIndex restart at zero for each column, so
                                // every column walks the same runes in the same order.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                final Iterator<RuneBonusData> iterator = bonusData.get(runeIndex).iterator();
                                                while (iterator.hasNext()) {
                                                    iterator.next().statType = PackUtil.unpackString(reader);
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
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
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                for (final RuneBonusData bonus : bonusData.get(runeIndex)) {
                                                    final int ordinal = PackUtil.unpackInt(reader);
                                                    RuneBonusType bonusType;
                                                    if (ordinal < 0 || ordinal >= RuneBonusType.valuesCached().length) {
                                                        bonusType = RuneBonusType.DEFAULT;
                                                    }
                                                    else {
                                                        bonusType = RuneBonusType.valuesCached()[ordinal];
                                                    }
                                                    bonus.bonusType = bonusType;
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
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
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int minionIndex = 0;
                                        int runeIndex = 0;
                                        for (final HeroData heroData : this.stage2Minions) {
                                            for (final RuneData rune : runeData.get(minionIndex)) {
                                                final Iterator<RuneBonusData> iterator = bonusData.get(runeIndex).iterator();
                                                while (iterator.hasNext()) {
                                                    iterator.next().subLevel = PackUtil.unpackInt(reader);
                                                }
                                                ++runeIndex;
                                            }
                                            ++minionIndex;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the bonus block before keys and values are paired.
                                reader.endBlock();
                                // putRune walks the flattened rune order again; a string key
                                // repeated within one rune overwrites in the HashMap.
                                int putMinion = 0;
                                int putRune = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    for (final RuneData rune : runeData.get(putMinion)) {
                                        final List<String> keys = bonusKeys.get(putRune);
                                        final List<RuneBonusData> values = bonusData.get(putRune);
                                        final int size = bonusCounts.get(putRune);
                                        for (int j = 0; j < size; ++j) {
                                            ((Map) rune.bonuses).put(keys.get(j), values.get(j));
                                        }
                                        ++putRune;
                                    }
                                    ++putMinion;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // fusionPoints follows the bonus block inside the rune block.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int index = 0;
                                for (final HeroData heroData : this.stage2Minions) {
                                    final Iterator<RuneData> iterator = runeData.get(index).iterator();
                                    while (iterator.hasNext()) {
                                        iterator.next().fusionPoints = PackUtil.unpackInt(reader);
                                    }
                                    ++index;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the rune block.
                        reader.endBlock();
                        // Slot keys are paired with rune data per minion in read order.
                        int putIndex = 0;
                        for (final HeroData heroData : this.stage2Minions) {
                            final List<RuneEquipSlot> keys = runeSlots.get(putIndex);
                            final List<RuneData> values = runeData.get(putIndex);
                            final int size = runeCounts.get(putIndex);
                            for (int j = 0; j < size; ++j) {
                                ((Map) heroData.runes).put(keys.get(j), values.get(j));
                            }
                            ++putIndex;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the list block.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // True on a complete read or when no input was left.
        return true;
    }

        
    /**
     * Decodes one HeroData in the same column order the minion readers use, with each collection
     * wrapped in a one-element outer list, so index 0 always refers to the titan.
     */
    protected boolean innerReadFieldTitan(MessageReader buf) throws IOException {
        if (buf.available() != 0) { // if there is more to read
            switch (shouldReadNext(16, buf)) {
                case READ:
                    // The titan's fields are read inside this block, which closes just before the
                    // final return.
                    buf.beginBlock();
                    // Replaced only once its field is present, so a stream without a titan keeps
                    // the constructor's default.
                    titan = new HeroData();
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    int unwrapped = PackUtil.unpackInt(buf);
                                    // Unit ordinals outside the cached array fall back to
                                    // UnitType.DEFAULT.
                                    titan.type = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    int unwrapped = PackUtil.unpackInt(buf);
                                    titan.rarity = (unwrapped >= 0 && unwrapped < Rarity.valuesCached().length) ? Rarity.valuesCached()[unwrapped] : Rarity.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.level = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.eXP = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.stars = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    // With a single hero the count list holds one entry, read
                                    // before any key; the keys and then the levels follow.
                                    List<Integer> sizes_titan_skills = new ArrayList<Integer>();
                                    titan.skills = new EnumMap<SkillType,Integer>(SkillType.class);
                                    sizes_titan_skills.add(PackUtil.unpackSize(buf));
                                    List<List<SkillType>> collection_titan_skills_skillType = new ArrayList<List<SkillType>>();
                                    collection_titan_skills_skillType.add(new ArrayList<SkillType>());
                                    // len is fixed at loop start from the count; with a count of
                                    // 2, two SkillType ordinals are read.
                                    for (int i = 0, len = sizes_titan_skills.get(0); i < len; ++i) {
                                        int unwrapped = PackUtil.unpackInt(buf);
                                        collection_titan_skills_skillType.get(0).add((unwrapped >= 0 && unwrapped < SkillType.valuesCached().length) ? SkillType.valuesCached()[unwrapped] : SkillType.DEFAULT);
                                    }
                                    List<List<Integer>> collection_titan_skills_level = new ArrayList<List<Integer>>();
                                    collection_titan_skills_level.add(new ArrayList<Integer>());
                                    // Levels are read after all keys, as many as the count.
                                    for (int i = 0, len = sizes_titan_skills.get(0); i < len; ++i) {
                                        int unwrapped = PackUtil.unpackInt(buf);
                                        collection_titan_skills_level.get(0).add(unwrapped);
                                    }
                                    // The bound is the key list length, which always equals the
                                    // count read above.
                                    for (int i = 0, len = collection_titan_skills_skillType.get(0).size(); i < len; ++i) {
                                        titan.skills.put(collection_titan_skills_skillType.get(0).get(i), collection_titan_skills_level.get(0).get(i));
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    // Slot keys come before the item block, as for minions.
                                    List<Integer> sizes_titan_items = new ArrayList<Integer>();
                                    titan.items = new EnumMap<HeroEquipSlot,EquippedItemData>(HeroEquipSlot.class);
                                    sizes_titan_items.add(PackUtil.unpackSize(buf));
                                    List<List<HeroEquipSlot>> collection_titan_items_slot = new ArrayList<List<HeroEquipSlot>>();
                                    collection_titan_items_slot.add(new ArrayList<HeroEquipSlot>());
                                    for (int i = 0, len = sizes_titan_items.get(0); i < len; ++i) {
                                        int unwrapped = PackUtil.unpackInt(buf);
                                        // Slot numbers outside the cached array become
                                        // HeroEquipSlot.ONE.
                                        collection_titan_items_slot.get(0).add((unwrapped >= 0 && unwrapped < HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.valuesCached()[unwrapped] : HeroEquipSlot.ONE);
                                    }
                                    List<List<EquippedItemData>> collection_titan_items_value = new ArrayList<List<EquippedItemData>>();
                                    // The block opens after the keys and closes after
                                    // enchantMaterialPoints.
                                    buf.beginBlock();
                                    collection_titan_items_value.add(new ArrayList<EquippedItemData>());
                                    for (int i = 0, len = sizes_titan_items.get(0); i < len; ++i) {
                                        EquippedItemData unwrapped = new EquippedItemData();
                                        collection_titan_items_value.get(0).add(unwrapped);
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    i.type = (unwrapped >= 0 && unwrapped < ItemType.valuesCached().length) ? ItemType.valuesCached()[unwrapped] : ItemType.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.stars = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.totalPoints = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (EquippedItemData i : collection_titan_items_value.get(0)) {
                                                    i.enchantMaterialPoints = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    // Closed before pairing, which reads nothing.
                                    buf.endBlock();
                                    // A repeated slot leaves only the later item in the EnumMap.
                                    for (int i = 0, len = collection_titan_items_slot.get(0).size(); i < len; ++i) {
                                        titan.items.put(collection_titan_items_slot.get(0).get(i), collection_titan_items_value.get(0).get(i));
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.heroNum = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    // Mode counts, then keys, then a block of battle data columns.
                                    List<Integer> sizes_titan_modePersistentData = new ArrayList<Integer>();
                                    titan.modePersistentData = new EnumMap<GameMode,HeroBattleData>(GameMode.class);
                                    sizes_titan_modePersistentData.add(PackUtil.unpackSize(buf));
                                    List<List<GameMode>> collection_titan_modePersistentData_key = new ArrayList<List<GameMode>>();
                                    collection_titan_modePersistentData_key.add(new ArrayList<GameMode>());
                                    for (int i = 0, len = sizes_titan_modePersistentData.get(0); i < len; ++i) {
                                        int unwrapped = PackUtil.unpackInt(buf);
                                        // Game mode numbers outside the cached array become
                                        // GameMode.CAMPAIGN.
                                        collection_titan_modePersistentData_key.get(0).add((unwrapped >= 0 && unwrapped < GameMode.valuesCached().length) ? GameMode.valuesCached()[unwrapped] : GameMode.CAMPAIGN);
                                    }
                                    List<List<HeroBattleData>> collection_titan_modePersistentData_value = new ArrayList<List<HeroBattleData>>();
                                    // Holds the 32-gated column, health, energy and the extras.
                                    buf.beginBlock();
                                    collection_titan_modePersistentData_value.add(new ArrayList<HeroBattleData>());
                                    for (int i = 0, len = sizes_titan_modePersistentData.get(0); i < len; ++i) {
                                        HeroBattleData unwrapped = new HeroBattleData();
                                        collection_titan_modePersistentData_value.get(0).add(unwrapped);
                                    }
                                    UnitType titan_modePersistentData_UNUSED = UnitType.DEFAULT;
                                    if (buf.available() != 0) { // if there is more to read
                                        // Gated with 32 instead of 16, as in both minion readers.
                                        switch (shouldReadNext(32, buf)) {
                                            case READ:
                                                // one value per entry is read and discarded
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    titan_modePersistentData_UNUSED = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    i.health = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                    i.energy = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                {
                                                    // Extras get one count per battle entry, so a titan
                                                    // with three modes reads three counts.
                                                    List<Integer> size_titan_modePersistentData_value_extra = new ArrayList<Integer>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        i.extra = new EnumMap<HeroBattleDataExtraType,String>(HeroBattleDataExtraType.class);
                                                        size_titan_modePersistentData_value_extra.add(PackUtil.unpackSize(buf));
                                                    }
                                                    List<List<HeroBattleDataExtraType>> collection_titan_modePersistentData_value_extra_key = new ArrayList<List<HeroBattleDataExtraType>>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        collection_titan_modePersistentData_value_extra_key.add(new ArrayList<HeroBattleDataExtraType>());
                                                        // size_index is the index of the list just appended,
                                                        // which matches the battle entry's position in the
                                                        // count list.
                                                        int size_index = collection_titan_modePersistentData_value_extra_key.size() - 1;
                                                        for (int j = 0, len = size_titan_modePersistentData_value_extra.get(size_index); j < len; ++j) {
                                                            int unwrapped = PackUtil.unpackInt(buf);
                                                            collection_titan_modePersistentData_value_extra_key.get(size_index).add((unwrapped >= 0 && unwrapped < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[unwrapped] : HeroBattleDataExtraType.DEFAULT);
                                                        }
                                                    }
                                                    List<List<String>> collection_titan_modePersistentData_value_extra_value = new ArrayList<List<String>>();
                                                    for (HeroBattleData i : collection_titan_modePersistentData_value.get(0)) {
                                                        collection_titan_modePersistentData_value_extra_value.add(new ArrayList<String>());
                                                        int size_index = collection_titan_modePersistentData_value_extra_value.size() - 1;
                                                        for (int j = 0, len = size_titan_modePersistentData_value_extra.get(size_index); j < len; ++j) {
                                                            String unwrapped = PackUtil.unpackString(buf);
                                                            collection_titan_modePersistentData_value_extra_value.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    // k walks battle entries and i their extras; the nth
                                                    // extra key pairs with the nth value.
                                                    for (int k = 0, sz_index = collection_titan_modePersistentData_value.get(0).size(); k < sz_index; ++k) {
                                                        for (int i = 0, len = collection_titan_modePersistentData_value_extra_key.get(k).size(); i < len; ++i) {
                                                            collection_titan_modePersistentData_value.get(0).get(k).extra.put(collection_titan_modePersistentData_value_extra_key.get(k).get(i), collection_titan_modePersistentData_value_extra_value.get(k).get(i));
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    // Closes the battle data block.
                                    buf.endBlock();
                                    // Each mode key gets its HeroBattleData at the same index.
                                    for (int i = 0, len = collection_titan_modePersistentData_key.get(0).size(); i < len; ++i) {
                                        titan.modePersistentData.put(collection_titan_modePersistentData_key.get(0).get(i), collection_titan_modePersistentData_value.get(0).get(i));
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.isMercenary = PackUtil.unpackBoolean(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    titan.isLegendary = PackUtil.unpackBoolean(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    int unwrapped = PackUtil.unpackInt(buf);
                                    titan.skin = (unwrapped >= 0 && unwrapped < ItemType.valuesCached().length) ? ItemType.valuesCached()[unwrapped] : ItemType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    // Runes use slot keys and a block of columns, keyed by RuneEquipSlot in an
                    // EnumMap.
                    if (buf.available() != 0) { // if there is more to read
                        switch (shouldReadNext(16, buf)) {
                            case READ:
                                {
                                    List<Integer> sizes_titan_runes = new ArrayList<Integer>();
                                    titan.runes = new EnumMap<RuneEquipSlot,RuneData>(RuneEquipSlot.class);
                                    sizes_titan_runes.add(PackUtil.unpackSize(buf));
                                    List<List<RuneEquipSlot>> collection_titan_runes_slot = new ArrayList<List<RuneEquipSlot>>();
                                    collection_titan_runes_slot.add(new ArrayList<RuneEquipSlot>());
                                    for (int i = 0, len = sizes_titan_runes.get(0); i < len; ++i) {
                                        int unwrapped = PackUtil.unpackInt(buf);
                                        collection_titan_runes_slot.get(0).add((unwrapped >= 0 && unwrapped < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[unwrapped] : RuneEquipSlot.DEFAULT);
                                    }
                                    List<List<RuneData>> collection_titan_runes_value = new ArrayList<List<RuneData>>();
                                    // Opened after the slot keys; bonuses nest a further block
                                    // inside it.
                                    buf.beginBlock();
                                    collection_titan_runes_value.add(new ArrayList<RuneData>());
                                    for (int i = 0, len = sizes_titan_runes.get(0); i < len; ++i) {
                                        RuneData unwrapped = new RuneData();
                                        collection_titan_runes_value.get(0).add(unwrapped);
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.iD = PackUtil.unpackLong(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    i.type = (unwrapped >= 0 && unwrapped < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[unwrapped] : RuneSetType.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    i.slot = (unwrapped >= 0 && unwrapped < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[unwrapped] : RuneEquipSlot.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    i.rarity = (unwrapped >= 0 && unwrapped < Rarity.valuesCached().length) ? Rarity.valuesCached()[unwrapped] : Rarity.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    int unwrapped = PackUtil.unpackInt(buf);
                                                    i.heroRestriction = (unwrapped >= 0 && unwrapped < UnitType.valuesCached().length) ? UnitType.valuesCached()[unwrapped] : UnitType.DEFAULT;
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.level = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.stars = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                {
                                                    // One bonus count per rune; each rune's map is reset
                                                    // to empty before its count is read.
                                                    List<Integer> size_titan_runes_value_bonuses = new ArrayList<Integer>();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        i.bonuses = new HashMap<String,RuneBonusData>(0);
                                                        size_titan_runes_value_bonuses.add(PackUtil.unpackSize(buf));
                                                    }
                                                    List<List<String>> collection_titan_runes_value_bonuses_key = new ArrayList<List<String>>();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        collection_titan_runes_value_bonuses_key.add(new ArrayList<String>());
                                                        // size_index follows the rune position, so counts
                                                        // and key lists stay aligned.
                                                        int size_index = collection_titan_runes_value_bonuses_key.size() - 1;
                                                        for (int j = 0, len = size_titan_runes_value_bonuses.get(size_index); j < len; ++j) {
                                                            String unwrapped = PackUtil.unpackString(buf);
                                                            collection_titan_runes_value_bonuses_key.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    List<List<RuneBonusData>> collection_titan_runes_value_bonuses_value = new ArrayList<List<RuneBonusData>>();
                                                    // The bonus value block, opened after all keys.
                                                    buf.beginBlock();
                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                        collection_titan_runes_value_bonuses_value.add(new ArrayList<RuneBonusData>());
                                                        int size_index = collection_titan_runes_value_bonuses_value.size() - 1;
                                                        for (int j = 0, len = size_titan_runes_value_bonuses.get(size_index); j < len; ++j) {
                                                            RuneBonusData unwrapped = new RuneBonusData();
                                                            collection_titan_runes_value_bonuses_value.get(size_index).add(unwrapped);
                                                        }
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case READ:
                                                                {
                                                                    // The index advances once per rune, so each rune's
                                                                    // bonus list is filled with its own values.
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            j.statType = PackUtil.unpackString(buf);
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case READ:
                                                                {
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            int unwrapped = PackUtil.unpackInt(buf);
                                                                            j.bonusType = (unwrapped >= 0 && unwrapped < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[unwrapped] : RuneBonusType.DEFAULT;
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    if (buf.available() != 0) { // if there is more to read
                                                        switch (shouldReadNext(16, buf)) {
                                                            case READ:
                                                                {
                                                                    int size_titan_runes_value_bonuses_index = 0;
                                                                    for (RuneData i : collection_titan_runes_value.get(0)) {
                                                                        for (RuneBonusData j : collection_titan_runes_value_bonuses_value.get(size_titan_runes_value_bonuses_index)) {
                                                                            j.subLevel = PackUtil.unpackInt(buf);
                                                                        }
                                                                        size_titan_runes_value_bonuses_index++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                        }; // end switch on the flag.
                                                    }
                                                    // Closes the bonus block, then pairs keys with
                                                    // values for each rune.
                                                    buf.endBlock();
                                                    for (int j = 0, sz_index = collection_titan_runes_value.get(0).size(); j < sz_index; ++j) {
                                                        for (int i = 0, len = collection_titan_runes_value_bonuses_key.get(j).size(); i < len; ++i) {
                                                            collection_titan_runes_value.get(0).get(j).bonuses.put(collection_titan_runes_value_bonuses_key.get(j).get(i), collection_titan_runes_value_bonuses_value.get(j).get(i));
                                                        }
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    if (buf.available() != 0) { // if there is more to read
                                        switch (shouldReadNext(16, buf)) {
                                            case READ:
                                                for (RuneData i : collection_titan_runes_value.get(0)) {
                                                    i.fusionPoints = PackUtil.unpackInt(buf);
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                        }; // end switch on the flag.
                                    }
                                    // Closes the rune block before the runes are put into the slot
                                    // map.
                                    buf.endBlock();
                                    for (int i = 0, len = collection_titan_runes_slot.get(0).size(); i < len; ++i) {
                                        titan.runes.put(collection_titan_runes_slot.get(0).get(i), collection_titan_runes_value.get(0).get(i));
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }; // end switch on the flag.
                    }
                    // Closes the titan block; reached only if no column aborted.
                    buf.endBlock();
                    break;
                case ABORT:
                    return false;
            }; // end switch on the flag.
        }
        // True when the titan was read or absent.
        return true;
    }

/**
 * Reads the fields in the V1 layout. Each field is preceded by the marker 42;
        reading stops at the first missing marker.
 */
    public void innerReadV1(MessageReader buf, boolean isSubInstance) throws IOException {
        // With isSubInstance false the first int must be 42; if input is empty or the value
        // differs, nothing is read. The stream constructor passes true because it has already
        // consumed its own marker bytes.
        if (!isSubInstance && !(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // we couldn't find the message beginning
        }
        // The titan is delegated to HeroData.innerReadV1, unlike the field-by-field layout, which
        // decodes it inline.
        titan = new HeroData();
        titan.innerReadV1(buf, false);
        // Each following field needs an int 42 first; a different value is still consumed before
        // the method returns.
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        // Flags have no wrapper in V1, just the packed boolean after the marker.
        killed = PackUtil.unpackBoolean(buf);
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        killedByUser = new BasicUserInfo();
        killedByUser.innerReadV1(buf, false);
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        rewardCollected = PackUtil.unpackBoolean(buf);
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        reward = new RewardDrop();
        reward.innerReadV1(buf, false);
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        // The count is a packed int here, not an unpackSize value as in the field-by-field layout.
        int innerSize_stage1Minions = PackUtil.unpackInt(buf);
        stage1Minions = new ArrayList<HeroData>();
        // The loop stops when input ends, so a count of 5 with data for only 3 heroes leaves 3 in
        // the list.
        for (int i = 0; i < innerSize_stage1Minions && buf.available() != 0; ++i) {
            HeroData placeholder = new HeroData();
            placeholder.innerReadV1(buf, false);
            stage1Minions.add(placeholder);
        }
        if (!(buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            return; // no marker for the next field
        }
        // Same as stage 1; this is the last field, so nothing follows the loop.
        int innerSize_stage2Minions = PackUtil.unpackInt(buf);
        stage2Minions = new ArrayList<HeroData>();
        for (int i = 0; i < innerSize_stage2Minions && buf.available() != 0; ++i) {
            HeroData placeholder = new HeroData();
            placeholder.innerReadV1(buf, false);
            stage2Minions.add(placeholder);
        }
    }

    
    /**
     * Fields are concatenated in wire order; a null field prints as null and lists use their own
     * toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TitanTempleRoundData [");
        sb.append("titan=" + titan);
        sb.append(", killed=" + killed);
        sb.append(", killedByUser=" + killedByUser);
        sb.append(", rewardCollected=" + rewardCollected);
        sb.append(", reward=" + reward);
        sb.append(", stage1Minions=" + stage1Minions);
        sb.append(", stage2Minions=" + stage2Minions);
        sb.append("]");
        return sb.toString();
    }


    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // Each field is preceded by 16, the value the readers pass to shouldReadNext at the same
        // point.
        writer.write(16);
        // The titan's own writeData runs inside a block that innerReadFieldTitan opens and closes.
        writer.beginBlock();
        this.titan.writeData(writer);
        writer.endBlock();
        // killed has no block; innerRead reads it directly after the marker.
        writer.write(16);
        PackUtil.packBoolean(writer, this.killed);
        writer.write(16);
        // killedByUser's data sits in a block, as innerReadFieldKilledByUser expects.
        writer.beginBlock();
        this.killedByUser.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packBoolean(writer, this.rewardCollected);
        writer.write(16);
        // reward gets a block; innerReadFieldReward opens one at the same point.
        writer.beginBlock();
        this.reward.writeData(writer);
        writer.endBlock();

        // Minion lists are written column by column: one pass over every hero per field.
        // Map keys are remembered in the order they were written so the values follow the same order.
        writer.write(16);
        // The stage 1 list block closes at the end of the runes section, after the rune block.
        writer.beginBlock();
        // The minion count, read back with unpackSize to size the list.
        PackUtil.packInt(writer, this.stage1Minions.size());
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            // ordinal() needs every minion's type to be non-null; the same holds for each enum
            // written below.
            PackUtil.packInt(writer, hero.type.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.level);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.eXP);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.stars);
        }
        // Skills have one marker, then every count, every key and every value, with no block.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.skills.size());
        }
        Map stage1SkillKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1SkillKeys.put(hero.skills, new ArrayList<>());
            for (SkillType skill : hero.skills.keySet()) {
                PackUtil.packInt(writer, skill.ordinal());
                ((List) stage1SkillKeys.get(hero.skills)).add(skill);
            }
        }
        // hero.skills.get must return a non-null value for every recorded key, since intValue() is
        // called on it.
        for (HeroData hero : this.stage1Minions) {
            for (SkillType skill : (List<SkillType>) stage1SkillKeys.get(hero.skills)) {
                PackUtil.packInt(writer, hero.skills.get(skill).intValue());
            }
        }
        // Items: counts and keys outside the block, then the four item columns inside it, as
        // innerReadFieldStage1Minions reads them.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.items.size());
        }
        Map stage1ItemKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1ItemKeys.put(hero.items, new ArrayList<>());
            for (HeroEquipSlot slot : hero.items.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage1ItemKeys.get(hero.items)).add(slot);
            }
        }
        // The block opens after the slot keys and closes after enchantMaterialPoints.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).totalPoints);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage1ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).enchantMaterialPoints);
            }
        }
        // Closing here puts heroNum back at list block level.
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.heroNum);
        }
        // Mode data counts and keys precede a block holding the battle columns.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.modePersistentData.size());
        }
        Map stage1ModeKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1ModeKeys.put(hero.modePersistentData, new ArrayList<>());
            for (GameMode mode : hero.modePersistentData.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) stage1ModeKeys.get(hero.modePersistentData)).add(mode);
            }
        }
        writer.beginBlock();
        // 32 goes out right after beginBlock, followed by the 16 for health; the readers check 32
        // at this point.
        writer.write(32);
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).health);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).energy);
            }
        }
        // Extra counts are flattened over every mode entry of every minion, in the same walk the
        // readers use.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).extra.size());
            }
        }
        // Extra keys go out for each battle entry in map order and are recorded so the string
        // values follow in that order.
        Map stage1ExtraKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                stage1ExtraKeys.put(battleData.extra, new ArrayList<>());
                for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                    PackUtil.packInt(writer, extraType.ordinal());
                    ((List) stage1ExtraKeys.get(battleData.extra)).add(extraType);
                }
            }
        }
        // Values are strings written in the recorded key order.
        for (HeroData hero : this.stage1Minions) {
            for (GameMode mode : (List<GameMode>) stage1ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                for (HeroBattleDataExtraType extraType : (List<HeroBattleDataExtraType>) stage1ExtraKeys.get(battleData.extra)) {
                    PackUtil.packString(writer, battleData.extra.get(extraType));
                }
            }
        }
        // Closes the mode block; isMercenary follows at list level.
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packBoolean(writer, hero.isMercenary);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packBoolean(writer, hero.isLegendary);
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.skin.ordinal());
        }
        // Runes: counts and slot keys, then a block of columns with a nested bonus block.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            PackUtil.packInt(writer, hero.runes.size());
        }
        Map stage1RuneKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            stage1RuneKeys.put(hero.runes, new ArrayList<>());
            for (RuneEquipSlot slot : hero.runes.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage1RuneKeys.get(hero.runes)).add(slot);
            }
        }
        // The rune column block; closed just before the list block closes.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                // iD goes out as a long to match unpackLong.
                PackUtil.packLong(writer, hero.runes.get(slot).iD);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).level);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).stars);
            }
        }
        // Bonus counts are one per rune across all minions, in slot key order.
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).bonuses.size());
            }
        }
        // Bonus keys go out as strings before the bonus block opens.
        Map stage1BonusKeys = new HashMap<>();
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                stage1BonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String bonusKey : rune.bonuses.keySet()) {
                    PackUtil.packString(writer, bonusKey);
                    ((List) stage1BonusKeys.get(rune.bonuses)).add(bonusKey);
                }
            }
        }
        // The bonus value block holds statType, bonusType and subLevel.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packString(writer, rune.bonuses.get(bonusKey).statType);
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage1BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).subLevel);
                }
            }
        }
        // Closes the bonus block; fusionPoints is written inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage1Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage1RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).fusionPoints);
            }
        }
        // The first endBlock closes the rune block, the second the stage 1 list block.
        writer.endBlock();
        writer.endBlock();

        // Stage 2 uses the identical layout, read by innerReadFieldStage2Minions.
        writer.write(16);
        writer.beginBlock();
        // An empty list writes a zero count, and each column marker still follows with no values.
        PackUtil.packInt(writer, this.stage2Minions.size());
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.type.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.level);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.eXP);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.stars);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.skills.size());
        }
        // Recorded key lists let the level loop write values in the order the keys went out.
        Map stage2SkillKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2SkillKeys.put(hero.skills, new ArrayList<>());
            for (SkillType skill : hero.skills.keySet()) {
                PackUtil.packInt(writer, skill.ordinal());
                ((List) stage2SkillKeys.get(hero.skills)).add(skill);
            }
        }
        for (HeroData hero : this.stage2Minions) {
            for (SkillType skill : (List<SkillType>) stage2SkillKeys.get(hero.skills)) {
                PackUtil.packInt(writer, hero.skills.get(skill).intValue());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.items.size());
        }
        Map stage2ItemKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2ItemKeys.put(hero.items, new ArrayList<>());
            for (HeroEquipSlot slot : hero.items.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage2ItemKeys.get(hero.items)).add(slot);
            }
        }
        // Item block for stage 2, closed after enchantMaterialPoints.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).totalPoints);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) stage2ItemKeys.get(hero.items)) {
                PackUtil.packInt(writer, hero.items.get(slot).enchantMaterialPoints);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.heroNum);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.modePersistentData.size());
        }
        Map stage2ModeKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2ModeKeys.put(hero.modePersistentData, new ArrayList<>());
            for (GameMode mode : hero.modePersistentData.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) stage2ModeKeys.get(hero.modePersistentData)).add(mode);
            }
        }
        writer.beginBlock();
        // The same 32 as for stage 1, checked by innerReadFieldStage2Minions.
        writer.write(32);
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).health);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).energy);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                PackUtil.packInt(writer, hero.modePersistentData.get(mode).extra.size());
            }
        }
        // Extra keys per battle entry, recorded for the value pass.
        Map stage2ExtraKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                stage2ExtraKeys.put(battleData.extra, new ArrayList<>());
                for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                    PackUtil.packInt(writer, extraType.ordinal());
                    ((List) stage2ExtraKeys.get(battleData.extra)).add(extraType);
                }
            }
        }
        for (HeroData hero : this.stage2Minions) {
            for (GameMode mode : (List<GameMode>) stage2ModeKeys.get(hero.modePersistentData)) {
                HeroBattleData battleData = hero.modePersistentData.get(mode);
                for (HeroBattleDataExtraType extraType : (List<HeroBattleDataExtraType>) stage2ExtraKeys.get(battleData.extra)) {
                    PackUtil.packString(writer, battleData.extra.get(extraType));
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packBoolean(writer, hero.isMercenary);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packBoolean(writer, hero.isLegendary);
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.skin.ordinal());
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            PackUtil.packInt(writer, hero.runes.size());
        }
        Map stage2RuneKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            stage2RuneKeys.put(hero.runes, new ArrayList<>());
            for (RuneEquipSlot slot : hero.runes.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) stage2RuneKeys.get(hero.runes)).add(slot);
            }
        }
        // Rune column block for stage 2.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packLong(writer, hero.runes.get(slot).iD);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).level);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).stars);
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).bonuses.size());
            }
        }
        // Bonus keys per rune, written before the bonus block.
        Map stage2BonusKeys = new HashMap<>();
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                stage2BonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String bonusKey : rune.bonuses.keySet()) {
                    PackUtil.packString(writer, bonusKey);
                    ((List) stage2BonusKeys.get(rune.bonuses)).add(bonusKey);
                }
            }
        }
        // The bonus value block: statType, bonusType, subLevel.
        writer.beginBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packString(writer, rune.bonuses.get(bonusKey).statType);
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                RuneData rune = hero.runes.get(slot);
                for (String bonusKey : (List<String>) stage2BonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(bonusKey).subLevel);
                }
            }
        }
        // Closes the bonus block.
        writer.endBlock();
        writer.write(16);
        for (HeroData hero : this.stage2Minions) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) stage2RuneKeys.get(hero.runes)) {
                PackUtil.packInt(writer, hero.runes.get(slot).fusionPoints);
            }
        }
        // The first endBlock closes the rune block, the second the stage 2 list block.
        writer.endBlock();
        writer.endBlock();
    }


    /**
     * Emits the V1 layout innerReadV1 reads: a 42 before every field, nested objects through their
     * own writeDataV1, and lists as a count followed by each hero.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The 42 before the titan is the one innerReadV1 checks when isSubInstance is false; after
        // it the reader expects the titan with no further marker.
        PackUtil.packInt(writer, 42);
        this.titan.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.killed);
        PackUtil.packInt(writer, 42);
        this.killedByUser.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.rewardCollected);
        PackUtil.packInt(writer, 42);
        this.reward.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        // The count as a packed int, as innerReadV1 reads it, then each hero in list order.
        PackUtil.packInt(writer, this.stage1Minions.size());
        // A raw Iterator with a cast back to HeroData; the order is the list order.
        Iterator stage1Iterator;
        HeroData stage1Hero;
        stage1Iterator = this.stage1Minions.iterator();
        while (stage1Iterator.hasNext()) {
            stage1Hero = (HeroData) stage1Iterator.next();
            stage1Hero.writeDataV1(writer);
        }
        PackUtil.packInt(writer, 42);
        // stage2Minions is the last field, so nothing is written after its heroes.
        PackUtil.packInt(writer, this.stage2Minions.size());
        Iterator stage2Iterator;
        HeroData stage2Hero;
        stage2Iterator = this.stage2Minions.iterator();
        while (stage2Iterator.hasNext()) {
            stage2Hero = (HeroData) stage2Iterator.next();
            stage2Hero.writeDataV1(writer);
        }
    }
}
