package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntInputStream;
import com.prirevik.grunt.GruntMessage;
import com.prirevik.grunt.GruntVersion;
import com.prirevik.common.packing.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TitanTempleRoundData extends GruntMessage {
   private static final String FULL_NAME = "TitanTempleRoundData1";
   public HeroData titan;
   public Boolean killed;
   public BasicUserInfo killedByUser;
   public Boolean rewardCollected;
   public RewardDrop reward;
   public List<HeroData> stage1Minions;
   public List<HeroData> stage2Minions;

   public TitanTempleRoundData() {
      super("TitanTempleRoundData1");
      this.titan = new HeroData();
      this.killed = false;
      this.killedByUser = new BasicUserInfo();
      this.rewardCollected = false;
      this.reward = new RewardDrop();
      this.stage1Minions = new ArrayList(0);
      this.stage2Minions = new ArrayList(0);
   }

   public TitanTempleRoundData(GruntInputStream in) throws IOException {
      super("TitanTempleRoundData1", in);
      this.titan = new HeroData();
      this.killed = false;
      this.killedByUser = new BasicUserInfo();
      this.rewardCollected = false;
      this.reward = new RewardDrop();
      this.stage1Minions = new ArrayList(0);
      this.stage2Minions = new ArrayList(0);
      // An empty stream still yields a usable message: every field keeps the defaults set above
      // and the version is set to V1.
      if(in.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 followed by three zero bytes selects the V1 layout, 43 the field-by-field layout
         int marker = in.read();
         switch(marker) {
         case 42:
            // If any of the three bytes after 42 is nonzero, the constructor returns with defaults
            // already set and the version left unset, instead of throwing.
            if(in.read() != 0 || in.read() != 0 || in.read() != 0) {
               return;
            }

            this.setVersion(GruntVersion.V1);
            this.innerReadV1(in, true);
            return;
         case 43:
            this.innerRead(in);
            return;
         }

         // Any first byte other than 42 or 43 is rejected here, so only those two layouts can be
         // read.
         throw new RuntimeException("Incompatable grunt version \'" + marker + "\'");
      }
   }

   public static String getFullName_Static() {
      return "TitanTempleRoundData1";
   }

   /**
    * Fields are read in a fixed order: titan, killed, killedByUser, rewardCollected, reward,
    * stage1Minions, stage2Minions. Returns false as soon as one read gives the second action,
    * leaving later fields at their defaults. Reordering these steps changes which bytes each field
    * consumes.
    */
   protected boolean innerRead(GruntInputStream in) throws IOException {
      if(this.innerReadFieldTitan(in)) {
         // A stream that ends early is not an error: killed keeps false and reading moves on.
         if(in.available() != 0) {
            switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
            case 1:
               this.killed = PackUtil.unpackBoolean(in);
               break;
            case 2:
               return false;
            }
         }

         if(this.innerReadFieldKilledByUser(in)) {
            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.rewardCollected = PackUtil.unpackBoolean(in);
                  break;
               case 2:
                  return false;
               }
            }

            // Short-circuit evaluation stops at the first reader that returns false, so later
            // lists stay empty.
            return this.innerReadFieldReward(in) && this.innerReadFieldStage1Minions(in) && this.innerReadFieldStage2Minions(in)?true: false;
         }
      }

      return false;
   }

   /**
    * Returns true when the stream is empty or the field is skipped, so killedByUser then keeps the
    * default object built in the constructor. When the field is read, a new BasicUserInfo replaces
    * that default before its members are filled.
    */
   protected boolean innerReadFieldKilledByUser(GruntInputStream in) throws IOException {
      if(in.available() != 0) {
         switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
         case 1:
            // Every successful path through this branch must reach the matching endObject below.
            // The early false returns leave the object unclosed.
            in.startObject();
            this.killedByUser = new BasicUserInfo();
            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.iD = PackUtil.unpackLong(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.name = PackUtil.unpackString(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.userLastActive = PackUtil.unpackLong(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.teamLevel = PackUtil.unpackInt(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  // An out-of-range index, for example -1 or one equal to the enum length, falls
                  // back to UnitType.DEFAULT rather than throwing.
                  int oldAvatarIndex = PackUtil.unpackInt(in);
                  this.killedByUser.oldAvatar = oldAvatarIndex >= 0 && oldAvatarIndex < UnitType.valuesCached().length?UnitType.valuesCached()[oldAvatarIndex]:UnitType.DEFAULT;
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.vIPLevel = PackUtil.unpackInt(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.guildID = PackUtil.unpackLong(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  int roleIndex = PackUtil.unpackInt(in);
                  // An index outside the GuildRole range becomes MEMBER, so the role is never null
                  // after this read.
                  this.killedByUser.guildRole = roleIndex >= 0 && roleIndex < GuildRole.valuesCached().length?GuildRole.valuesCached()[roleIndex]:GuildRole.MEMBER;
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  this.killedByUser.creationTime = PackUtil.unpackLong(in);
                  break;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  // The nested avatar has its own start and end markers, so it is read by a
                  // separate method. A false from it aborts the whole message read.
                  if(this.innerReadFieldKilledByUser_Avatar(in)) {
                     break;
                  }

                  return false;
               case 2:
                  return false;
               }
            }

            if(in.available() != 0) {
               switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
               case 1:
                  // previousName is the last member. Members absent from a shorter stream keep
                  // their values from the fresh BasicUserInfo.
                  this.killedByUser.previousName = PackUtil.unpackString(in);
                  break;
               case 2:
                  return false;
               }
            }

            in.endObject();
            break;
         case 2:
            return false;
         }
      }

      return true;
   }

   /**
    * Works on the BasicUserInfo just created in innerReadFieldKilledByUser, so it must only be
    * called after that assignment.
    */
   protected boolean innerReadFieldKilledByUser_Avatar(GruntInputStream in) throws IOException {
      in.startObject();
      // The previous avatar is replaced even if neither member follows, so both may stay at the
      // new Avatar's defaults.
      this.killedByUser.avatar = new Avatar();
      if(in.available() != 0) {
         switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
         case 1:
            int unitIndex = PackUtil.unpackInt(in);
            this.killedByUser.avatar.unit = unitIndex >= 0 && unitIndex < UnitType.valuesCached().length?UnitType.valuesCached()[unitIndex]:UnitType.DEFAULT;
            break;
         case 2:
            return false;
         }
      }

      if(in.available() != 0) {
         switch(TitanTempleRoundData$1.$SwitchMap$com$prirevik$grunt$translate$ReadAction[this.shouldReadNext(16, in) - 1]) {
         case 1:
            int skinIndex = PackUtil.unpackInt(in);
            // A skin index outside the ItemType range maps to ItemType.DEFAULT.
            this.killedByUser.avatar.skin = skinIndex >= 0 && skinIndex < ItemType.valuesCached().length?ItemType.valuesCached()[skinIndex]:ItemType.DEFAULT;
            break;
         case 2:
            return false;
         }
      }

      in.endObject();
      return true;
   }
}
