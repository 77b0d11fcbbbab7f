/*
 * Builds three int tables, one each for NarratorState, NarratorType and NarratorLocation, that map
 * an enum constant's ordinal to a fixed small case number starting at 1. All filling happens once,
 * when the class is initialized, and reads afterwards only index an array, so the tables carry no
 * other shared state and need no call order. A lookup takes the constant's current ordinal() as
 * the index and yields the number listed here for it, or 0 if the constant is not listed or could
 * not be resolved. Because the numbers come from the listing order below and not from the enums'
 * declaration order, reordering or inserting enum constants changes which slot a constant lands in
 * but not the number stored for it. Each assignment sits in its own try block, so one missing
 * constant leaves a single 0 slot and does not stop the others from being filled.
 */
package com.prirevik.rpg.ui.widgets;

import com.prirevik.rpg.game.tutorial.NarratorLocation;
import com.prirevik.rpg.game.tutorial.NarratorState;
import com.prirevik.rpg.game.tutorial.NarratorType;

// Ordinal-to-case lookup tables used by NarratorView's switches on the narrator enums.
class NarratorViewSwitchMaps {
   /**
    * Declared final with no initializer, so Java requires the static block to assign it exactly
    * once before initialization ends. That happens in the assignment just before the UPPER_LEFT
    * entry. It is reached on every path because it sits outside all of the try blocks.
    */
   static final int[] $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation;
   /**
    * Unlike the other two tables, this one is created inline. Static field initializers and static
    * blocks run in source order, so the array already exists when the first try block below writes
    * into it. Its length is the number of NarratorState constants in the enum as it is loaded at
    * run time. Every ordinal that enum can return is therefore a valid index, and every slot
    * starts at 0 until it is filled.
    */
   static final int[] $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorState = new int[NarratorState.values().length];
   /**
    * Final and assigned once in the static block, in the sizing statement that comes right after
    * the last NarratorState entry. All NarratorType entries come after that statement, so none of
    * them writes into a null array.
    */
   static final int[] $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType;

   static {
      // Each entry has its own try so that a failure to resolve one constant skips only that
      // entry. If all entries shared one try, everything after the failing entry would also be
      // left at 0.
      try {
         // NORMAL gets case number 1. If NORMAL's ordinal is k, slot k of the state table holds 1,
         // so a lookup for NORMAL returns 1 whatever position NORMAL has in its enum.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorState[NarratorState.NORMAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         // NoSuchFieldError is raised when the loaded enum class has no constant with this name.
         // The catch body is empty, so the slot keeps its default 0. Because the case numbers here
         // start at 1, a 0 matches none of them and marks the constant as unlisted.
         ;
      }

      try {
         // TAP_TO_CONTINUE gets 2. The number is unrelated to its ordinal: even if TAP_TO_CONTINUE
         // were declared before NORMAL, it would still map to 2 and NORMAL to 1.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorState[NarratorState.TAP_TO_CONTINUE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // DEEMPHASISED gets 3, the last state entry, so state lookups return only 0, 1, 2 or 3.
         // Any further NarratorState constant, if the enum has one, reads 0.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorState[NarratorState.DEEMPHASISED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      // The type table is sized from values().length when this statement runs. An enum always has
      // its full constant set by the time values() returns, so no type ordinal can fall outside
      // this array. The state entries above are already finished at this point, and nothing below
      // writes to the state table again.
      $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType = new int[NarratorType.values().length];

      try {
         // Type case numbers start at 1 with UNSTABLE_UNDERSTUDY and rise by one per entry in
         // listing order, up to 155 at the last entry. Each number from 1 to 155 is used by
         // exactly one constant.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNSTABLE_UNDERSTUDY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // Each _POSSESSED constant gets a number of its own, separate from the constant without
         // the suffix. Here the plain constant reads 1 and the possessed one reads 2, so code that
         // compares these numbers sees them as two distinct cases.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNSTABLE_UNDERSTUDY_POSSESSED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // DRAGON_LADY gets 3. Whether a constant has a _POSSESSED partner makes no difference to
         // how it is numbered: numbering simply follows the order in which entries appear here.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRAGON_LADY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ELECTROYETI.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // CRIMSON_WITCH gets 5, while CRIMSON_WITCH_POSSESSED, listed further down, gets 9. A
         // base constant and its suffixed partner need not hold adjacent numbers.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CRIMSON_WITCH.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // CENTAUR_OF_ATTENTION gets 6. The SNAKE_HAT and CHEST_HAIR constants listed later, and
         // CENTAUR_MASTERY, are separate constants with their own numbers (44, 48 and 102). None
         // of them shares 6.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CENTAUR_OF_ATTENTION.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // BROZERKER_POSSESSED gets 7, but plain BROZERKER appears only later, at 14. A suffixed
         // entry can come before its base in this list, so the numbers give no ordering between
         // the two.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BROZERKER_POSSESSED.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ELECTROYETI_POSSESSED.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CRIMSON_WITCH_POSSESSED.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // DARK_DRACUL_POSSESSED gets 10 while DARK_DRACUL gets 13. As with BROZERKER, the
         // possessed form is numbered first.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DARK_DRACUL_POSSESSED.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DUST_DEVIL.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DUST_DEVIL_POSSESSED.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DARK_DRACUL.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BROZERKER.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // GOBLIN gets 15. It has no _POSSESSED entry in this table, so only one number stands for
         // it here.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GOBLIN.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.HYDRA.ordinal()] = 16;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.HYDRA_POSSESSED.ordinal()] = 17;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MOON_DRAKE.ordinal()] = 18;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MOON_DRAKE_POSSESSED.ordinal()] = 19;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SNAP_DRAGON.ordinal()] = 20;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SNAP_DRAGON_POSSESSED.ordinal()] = 21;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VULCAN.ordinal()] = 22;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MAGIC_DRAGON.ordinal()] = 23;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MAGIC_DRAGON_POSSESSED.ordinal()] = 24;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BONE_DRAGON.ordinal()] = 25;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BONE_DRAGON_POSSESSED.ordinal()] = 26;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SAVAGE_CUTIE_CUTE.ordinal()] = 27;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SAVAGE_CUTIE_CUTE_POSSESSED.ordinal()] = 28;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SAVAGE_CUTIE_EVIL.ordinal()] = 29;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SAVAGE_CUTIE_EVIL_POSSESSED.ordinal()] = 30;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SPIKEY_DRAGON.ordinal()] = 31;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SPIKEY_DRAGON_POSSESSED.ordinal()] = 32;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // MR_SMASHY_HAPPY and MR_SMASHY_ANGRY, the next entry, are two separate constants with
         // adjacent numbers, 33 and 34.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MR_SMASHY_HAPPY.ordinal()] = 33;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MR_SMASHY_ANGRY.ordinal()] = 34;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ROLLER_WARRIOR.ordinal()] = 35;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.RABID_DRAGON.ordinal()] = 36;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.RABID_DRAGON_POSSESSED.ordinal()] = 37;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.EVIL_WIZARD.ordinal()] = 38;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GIANT_PLANT.ordinal()] = 39;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GOLDEN_COLOSSUS.ordinal()] = 40;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ZOMBIE_SQUIRE.ordinal()] = 41;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.POLEMASTER.ordinal()] = 42;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GROOVY_DRUID.ordinal()] = 43;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // CENTAUR_OF_ATTENTION_SNAKE_HAT gets 44, which is independent of CENTAUR_OF_ATTENTION's
         // 6. Lookups never combine related names. Each constant is matched only by its exact
         // entry.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CENTAUR_OF_ATTENTION_SNAKE_HAT.ordinal()] = 44;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MEDUSA.ordinal()] = 45;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.STORM_DRAGON.ordinal()] = 46;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.STORM_DRAGON_POSSESSED.ordinal()] = 47;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // CENTAUR_OF_ATTENTION_CHEST_HAIR gets 48, with the STORM_DRAGON pair (46 and 47) listed
         // between it and the SNAKE_HAT entry.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CENTAUR_OF_ATTENTION_CHEST_HAIR.ordinal()] = 48;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CATAPULT_KNIGHT.ordinal()] = 49;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.NINJA_DWARF.ordinal()] = 50;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.FAITH_HEALER.ordinal()] = 51;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.FROST_GIANT.ordinal()] = 52;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SHADOW_ASSASSIN.ordinal()] = 53;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRAGZILLA.ordinal()] = 54;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRAGZILLA_POSSESSED.ordinal()] = 55;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BARDBARIAN.ordinal()] = 56;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ORC_MONK.ordinal()] = 57;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.AQUATIC_MAN.ordinal()] = 58;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.PIRATE.ordinal()] = 59;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRUIDINATRIX.ordinal()] = 60;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEEP_DRAGON.ordinal()] = 61;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEEP_DRAGON_POSSESSED.ordinal()] = 62;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.STOWAWAY.ordinal()] = 63;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SNIPER_WOLF.ordinal()] = 64;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.PLANT_SOUL.ordinal()] = 65;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VULTURE_DRAGON.ordinal()] = 66;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BANSHEE.ordinal()] = 67;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SPECTRAL_DRAGON.ordinal()] = 68;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SPECTRAL_DRAGON_POSSESSED.ordinal()] = 69;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.WEREDRAGON.ordinal()] = 70;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.WEREDRAGON_POSSESSED.ordinal()] = 71;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DUNGEON_MAN.ordinal()] = 72;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VILE_BILE.ordinal()] = 73;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VOID_WYVERN.ordinal()] = 74;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VOID_WYVERN_POSSESSED.ordinal()] = 75;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DARK_HORSE.ordinal()] = 76;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DWARVEN_ARCHER.ordinal()] = 77;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SATYR.ordinal()] = 78;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SKELETON_KING.ordinal()] = 79;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNICORGI.ordinal()] = 80;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.MINOTAUR.ordinal()] = 81;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.WEE_WITCH.ordinal()] = 82;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // The four DEMON_TOTEM constants hold 83 to 86 in the order plain, RED, GREEN and BLUE.
         // If, for example, DEMON_TOTEM_GREEN were missing from the loaded enum, only its slot
         // would read 0; RED would keep 84 and BLUE 86.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEMON_TOTEM.ordinal()] = 83;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEMON_TOTEM_RED.ordinal()] = 84;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEMON_TOTEM_GREEN.ordinal()] = 85;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DEMON_TOTEM_BLUE.ordinal()] = 86;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GENIE.ordinal()] = 87;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BULWARK_ANGEL.ordinal()] = 88;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANGELIC_AVENGER.ordinal()] = 89;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANGELIC_HERALD.ordinal()] = 90;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // TOMB_ANGEL gets 91, but TOMB_ANGEL_POSSESSED comes after ANGEL_DRAGON and so gets 93,
         // not 92. A possessed entry's number is set by its position in this list, not by adding
         // one to its base.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.TOMB_ANGEL.ordinal()] = 91;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANGEL_DRAGON.ordinal()] = 92;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.TOMB_ANGEL_POSSESSED.ordinal()] = 93;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANGEL_DRAGON_POSSESSED.ordinal()] = 94;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ETERNAL_ENCHANTER.ordinal()] = 95;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRAGON_SLAYER.ordinal()] = 96;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GRAND_HUNTRESS.ordinal()] = 97;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.TRIPLE_THREAT.ordinal()] = 98;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // The three _POSSESSED entries that follow (99 to 101) are listed after all three base
         // entries (96 to 98), so each possessed number is exactly 3 above its base's.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DRAGON_SLAYER_POSSESSED.ordinal()] = 99;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GRAND_HUNTRESS_POSSESSED.ordinal()] = 100;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.TRIPLE_THREAT_POSSESSED.ordinal()] = 101;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CENTAUR_MASTERY.ordinal()] = 102;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ELECTROYETI_MASTERY.ordinal()] = 103;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNDERSTUDY_MAGICAL_GIRL.ordinal()] = 104;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.LAST_DEFENDER.ordinal()] = 105;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.LAST_DEFENDER_POSSESSED.ordinal()] = 106;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SOJOURNER_SORCERESS.ordinal()] = 107;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SOJOURNER_SORCERESS_POSSESSED.ordinal()] = 108;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.KARAOKE_KING.ordinal()] = 109;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.KARAOKE_KING_POSSESSED.ordinal()] = 110;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SHADOW_OF_SVEN.ordinal()] = 111;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SHADOW_OF_SVEN_POSSESSED.ordinal()] = 112;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SUN_SEEKER.ordinal()] = 113;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SUN_SEEKER_POSSESSED.ordinal()] = 114;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.STEPLADDER_BROTHERS.ordinal()] = 115;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.STEPLADDER_BROTHERS_POSSESSED.ordinal()] = 116;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.FORGOTTEN_DRAGON.ordinal()] = 117;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.FORGOTTEN_DRAGON_POSSESSED.ordinal()] = 118;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BLACK_WING.ordinal()] = 119;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.BLACK_WING_POSSESSED.ordinal()] = 120;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GREED_DRAGON.ordinal()] = 121;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.GREED_DRAGON_POSSESSED.ordinal()] = 122;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNRIPE_MYTHOLOGY.ordinal()] = 123;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNRIPE_MYTHOLOGY_POSSESSED.ordinal()] = 124;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // UNRIPE_MYTHOLOGY_EGG gets 125, the third of a group of three related names, after the
         // plain and possessed entries at 123 and 124.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UNRIPE_MYTHOLOGY_EGG.ordinal()] = 125;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // UMLAUT_CH25 and its possessed form get 126 and 127. The name is used as it stands; the
         // table only assigns it a number.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UMLAUT_CH25.ordinal()] = 126;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UMLAUT_CH25_POSSESSED.ordinal()] = 127;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANCIENT_DWARF.ordinal()] = 128;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANCIENT_DWARF_POSSESSED.ordinal()] = 129;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DIGGER_MOLE.ordinal()] = 130;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DIGGER_MOLE_POSSESSED.ordinal()] = 131;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SADISTIC_DANCER.ordinal()] = 132;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SADISTIC_DANCER_POSSESSED.ordinal()] = 133;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANUBIS_DRAGON.ordinal()] = 134;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ANUBIS_DRAGON_POSSESSED.ordinal()] = 135;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.RAGING_REVENANT.ordinal()] = 136;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SNAPPER_BONE.ordinal()] = 137;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.SNAPPER_BONE_POSSESSED.ordinal()] = 138;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.WHITE_TIGRESS.ordinal()] = 139;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VERMILION_PRIESTESS.ordinal()] = 140;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.VERMILION_PRIESTESS_POSSESSED.ordinal()] = 141;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ABYSS_DRAGON.ordinal()] = 142;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.ABYSS_DRAGON_POSSESSED.ordinal()] = 143;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.PCH_ANUBIS_DRAGON.ordinal()] = 144;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.PCH_ANUBIS_DRAGON_POSSESSED.ordinal()] = 145;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UMLAUT_THE_FIRST.ordinal()] = 146;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.UMLAUT_THE_FIRST_POSSESSED.ordinal()] = 147;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // NPC_UMLAUT_THE_FIFTH_FIRST and its possessed form get 148 and 149, numbers separate
         // from UMLAUT_THE_FIRST's 146 and 147.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.NPC_UMLAUT_THE_FIFTH_FIRST.ordinal()] = 148;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.NPC_UMLAUT_THE_FIFTH_FIRST_POSSESSED.ordinal()] = 149;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // EVERYONE gets 150. To these tables it is just another constant with its own number.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.EVERYONE.ordinal()] = 150;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.CLAW_MAN.ordinal()] = 151;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.DARK_HERO.ordinal()] = 152;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.REDTIGER.ordinal()] = 153;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // NPC_SINISTER_ASSAILANT_POSSESSED gets 154. No entry without the suffix is listed for
         // this name, so only the suffixed constant has a nonzero number in this table.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.NPC_SINISTER_ASSAILANT_POSSESSED.ordinal()] = 154;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // KING_IMP gets 155, the last and highest type number. If the enum has more than 155
         // constants, the unlisted ones read 0. If one of the listed names is missing at run time,
         // its slot reads 0 and the other numbers stay as listed.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorType[NarratorType.KING_IMP.ordinal()] = 155;
      } catch (NoSuchFieldError e) {
         ;
      }

      // The location table is created last and sized from NarratorLocation.values().length in the
      // same way as the others. The JVM finishes running this whole static block before any other
      // thread can read a field of this class. So no lookup can ever see a table that is only
      // partly filled.
      $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation = new int[NarratorLocation.values().length];

      try {
         // UPPER_LEFT gets 1. In this location table, as in the others, a lookup works through
         // ordinal(), so the constant being looked up must be non-null.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation[NarratorLocation.UPPER_LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // LOWER_LEFT gets 2. The location numbers follow the order upper-left, lower-left,
         // upper-right, lower-right, not any order in which the enum might declare them.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation[NarratorLocation.LOWER_LEFT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // UPPER_RIGHT gets 3. A reordering of NarratorLocation's constants would still produce 3
         // here, because the table is rebuilt from the current ordinals each time the class is
         // initialized.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation[NarratorLocation.UPPER_RIGHT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // LOWER_RIGHT gets 4, the last location entry, so location lookups return 0 to 4, with 0
         // for any constant not named in this table.
         $SwitchMap$com$prirevik$rpg$game$tutorial$NarratorLocation[NarratorLocation.LOWER_RIGHT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         // This empty catch, like the others, leaves LOWER_RIGHT's slot at 0 if the constant
         // cannot be resolved. Initialization still completes normally, so all three final fields
         // end up assigned.
         ;
      }

   }
}
