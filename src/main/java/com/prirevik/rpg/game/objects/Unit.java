/*
 * Extends Entity with the per-unit combat state of a hero or NPC: its data, its prioritised combat
 * skills, its cached stats and its death, revive and coffin handling. Stats are read through a
 * cache that updateCachedStats rebuilds from UnitData plus every stat buff; onBuffsDirty triggers
 * that rebuild, and the rebuild also re-levels skills, adjusts HP and recomputes power. Each
 * active tick, updateAfterActions counts down the shared skill cooldown and updates every skill in
 * priority order. Death runs through hasSpecialDeath for revives and boss phases, then onDeath
 * schedules a delayed cleanup that queues a death animation and ends in unitDeath.
 */
package com.prirevik.rpg.game.objects;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.prirevik.common.logging.LogUtil;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.PerfStats;
import com.prirevik.rpg.SharedOptions;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.g2d.CoffinState;
import com.prirevik.rpg.g2d.UnitRenderable;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.GenieRevivableBuff;
import com.prirevik.rpg.game.buff.GenieRevivingBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDisableBuff;
import com.prirevik.rpg.game.buff.IDurationBuff;
import com.prirevik.rpg.game.buff.IPauseSkillCooldownsBuff;
import com.prirevik.rpg.game.buff.ISpecialDeathBuff;
import com.prirevik.rpg.game.buff.IStatAdditionBuff;
import com.prirevik.rpg.game.buff.IStatAmplificationBuff;
import com.prirevik.rpg.game.buff.IStatReductionBuff;
import com.prirevik.rpg.game.buff.IStatSettingBuff;
import com.prirevik.rpg.game.buff.IStatSubtractionBuff;
import com.prirevik.rpg.game.buff.IgnoreStatModificationBuff;
import com.prirevik.rpg.game.buff.InvincibleBuff;
import com.prirevik.rpg.game.buff.InvisibleBuff;
import com.prirevik.rpg.game.buff.OverrideMaxEnergyBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.display.ShadowData;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.UnitStatChangeEvent;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DebugLog;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.BlackWingSkill2;
import com.prirevik.rpg.simulation.skills.DarkHeroSkill1;
import com.prirevik.rpg.simulation.skills.DoppelgangerSkill3;
import com.prirevik.rpg.simulation.skills.GenieSkill2;
import com.prirevik.rpg.simulation.skills.MoonDrakeSkill1;
import com.prirevik.rpg.simulation.skills.NpcKamikazeGnomeSkill0;
import com.prirevik.rpg.simulation.skills.NpcPlagueSkulkerSkill1;
import com.prirevik.rpg.simulation.skills.PchAnubisDragonSkill4;
import com.prirevik.rpg.simulation.skills.PirateSkill5;
import com.prirevik.rpg.simulation.skills.UnripeMythologySkill0;
import com.prirevik.rpg.simulation.skills.ZombieSquireSkill4;
import com.prirevik.rpg.simulation.skills.generic.ActionSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.logging.Log;

public class Unit extends Entity {

   private static final Log LOG = LogUtil.getLog();

   /**
    * Sentinel for timeOfDeath while the unit has not died; onDeath replaces it with a wall-clock
    * time in milliseconds.
    */
   private static final long NO_TIME_OF_DEATH = -1;

   /**
    * Orders skills by SkillStats priority, ascending, with priority -1 always sorted after any
    * real priority. For example, priorities 2 and 5 give -3, so 2 comes first; -1 against 3 gives
    * 1, so the -1 skill goes last. Null skills and equal priorities compare as 0.
    */
   private static final Comparator<CombatSkill> SKILL_COMPARATOR = new Comparator<CombatSkill>() {
      @Override
      public final int compare(CombatSkill skill1, CombatSkill skill2) {
         if (skill1 == null || skill2 == null) {
            return 0;
         }

         int priority = SkillStats.getPriority(skill1.getSkillType());
         int priority2 = SkillStats.getPriority(skill2.getSkillType());

         if (priority != priority2) {
            if (priority == -1) {
               return 1;
            } else if (priority2 == -1) {
               return -1;
            } else {
               return priority - priority2;
            }
         }

         return 0;
      }
   };

   /**
    * Source of base stats, type and level. It may be replaced through setData, which rebuilds the
    * stat cache.
    */
   private UnitData data;
   private UnitRenderable renderable;
   private ShadowData shadowData;
   private Vector3 doorScissorPosition;

   /**
    * Kept sorted by SKILL_COMPARATOR on every add, so iteration and getActiveCombatSkill see the
    * highest-priority skills first.
    */
   private Array<CombatSkill> combatSkills;
   /**
    * Shared countdown in milliseconds, lowered in updateAfterActions and never allowed below 0.
    */
   private long skillsCooldown;
   /**
    * FIFO of scripted skills or animations; getQueuedSkill peeks at the head and setQueuedSkill
    * with a missing skill pops it.
    */
   private Array<CombatRenderSkill> queuedActions;

   /**
    * Set only from the queued entry in combat-render tool mode and reported through isKill.
    */
   private boolean instantKill;

   /**
    * Final stat values after buffs. getStat fills missing keys lazily from the data, and
    * updateCachedStats overwrites all unit stats.
    */
   private ObjectFloatMap<StatType> cachedStats;
   /**
    * -1 means "not computed yet"; getPower fills it lazily and updateCachedStats always sets it.
    */
   private int cachedPower;
   private Array<RewardDrop> lootItems;
   private boolean showVictory;
   private boolean shouldGiveGold;

   /**
    * In sim, we keep track of when a unit can be revived.
    */
   private boolean canBeRevived;

   /**
    * Keeps track of whether we're in coffin mode or not.
    */
   private boolean isCoffin;
   private CoffinState coffinState;

   private UnitType costume;
   /**
    * Extra factor on movement speed, starting at 1; see getMoveSpeed.
    */
   private float speedMultiplier;
   private boolean isMoving;

   private long timeOfDeath;

   /**
    * Both constructors set identical defaults; this one leaves the scene to the Entity no-arg
    * constructor.
    */
   public Unit() {
      this.data = new UnitData();
      this.cachedStats = new ObjectFloatMap<>();
      this.cachedPower = -1;
      this.combatSkills = new Array<>();
      this.queuedActions = new Array<>();
      this.lootItems = new Array<>();
      this.instantKill = false;
      this.showVictory = true;
      this.shouldGiveGold = true;
      this.canBeRevived = false;
      this.isCoffin = false;
      this.coffinState = CoffinState.CLOSED;
      this.speedMultiplier = 1.0F;
      this.isMoving = false;
      this.timeOfDeath = NO_TIME_OF_DEATH;
   }

   public Unit(IScene gameScene) {
      super(gameScene);
      this.data = new UnitData();
      this.cachedStats = new ObjectFloatMap<>();
      this.cachedPower = -1;
      this.combatSkills = new Array<>();
      this.queuedActions = new Array<>();
      this.lootItems = new Array<>();
      this.instantKill = false;
      this.showVictory = true;
      this.shouldGiveGold = true;
      this.canBeRevived = false;
      this.isCoffin = false;
      this.coffinState = CoffinState.CLOSED;
      this.speedMultiplier = 1.0F;
      this.isMoving = false;
      this.timeOfDeath = NO_TIME_OF_DEATH;
   }

   /**
    * Adds the derived-stat contributions of a change in a core stat into the given map. The change
    * goes into the strength, intellect or agility argument position of UnitStats.getCoreStat,
    * together with the unit type's own core stat. Strength feeds attack damage, armor and max HP.
    * Intellect feeds attack damage, magic power and magic resistance. Agility feeds attack damage,
    * armor and physical crit. Any other stat type adds nothing.
    */
   private void addSecondaryStats(ObjectFloatMap<StatType> cachedStats, StatType statType, float bonusStats) {
      StatType coreStat = UnitStats.getCoreStat(this.data.getType());
      switch (statType) {
      case AGILITY:
         cachedStats.put(StatType.ATTACK_DAMAGE, cachedStats.get(StatType.ATTACK_DAMAGE, 0) + UnitStats.getCoreStat(StatType.ATTACK_DAMAGE, 0, 0, bonusStats, coreStat));
         cachedStats.put(StatType.ARMOR, cachedStats.get(StatType.ARMOR, 0) + UnitStats.getCoreStat(StatType.ARMOR, 0, 0, bonusStats, coreStat));
         cachedStats.put(StatType.PHYSICAL_CRIT, cachedStats.get(StatType.PHYSICAL_CRIT, 0) + UnitStats.getCoreStat(StatType.PHYSICAL_CRIT, 0, 0, bonusStats, coreStat));
         break;
      case INTELLECT:
         cachedStats.put(StatType.ATTACK_DAMAGE, cachedStats.get(StatType.ATTACK_DAMAGE, 0) + UnitStats.getCoreStat(StatType.ATTACK_DAMAGE, 0, bonusStats, 0, coreStat));
         cachedStats.put(StatType.MAGIC_POWER, cachedStats.get(StatType.MAGIC_POWER, 0) + UnitStats.getCoreStat(StatType.MAGIC_POWER, 0, bonusStats, 0, coreStat));
         cachedStats.put(StatType.MAGIC_RESISTANCE, cachedStats.get(StatType.MAGIC_RESISTANCE, 0) + UnitStats.getCoreStat(StatType.MAGIC_RESISTANCE, 0, bonusStats, 0, coreStat));
         break;
      case STRENGTH:
         cachedStats.put(StatType.ATTACK_DAMAGE, cachedStats.get(StatType.ATTACK_DAMAGE, 0) + UnitStats.getCoreStat(StatType.ATTACK_DAMAGE, bonusStats, 0, 0, coreStat));
         cachedStats.put(StatType.ARMOR, cachedStats.get(StatType.ARMOR, 0) + UnitStats.getCoreStat(StatType.ARMOR, bonusStats, 0, 0, coreStat));
         cachedStats.put(StatType.MAX_HP, cachedStats.get(StatType.MAX_HP, 0) + UnitStats.getCoreStat(StatType.MAX_HP, bonusStats, 0, 0, coreStat));
         break;
      default:
         break;
      }
   }

   /**
    * A buff that is both a disable and has a duration gets its duration scaled by the target's
    * tenacity factor times the source's longer-disables factor, for example 0.5 * 1.2 = 0.6. A
    * product of 0 or less rejects the buff, and Entity.addBuff is never called. The result is true
    * only when the base class accepted the buff.
    */
   @Override
   public boolean addBuff(IBuff buff, Entity source) {
      boolean isHit = true;
      if (buff instanceof IDisableBuff && buff instanceof IDurationBuff) {
         IDurationBuff durationBuff = (IDurationBuff)buff;
         float scaler = BuffHelper.getTenacityDurationScale(this, (IDisableBuff)buff)
               * BuffHelper.getLongerDisablesDurationScale(source);
         
         if (scaler > 0) {
            durationBuff.setDurationScale(scaler);
         } else {
            isHit = false;
         }
      }
      if (isHit && super.addBuff(buff, source)) {
         return true;
      }
      return false;
   }

   /**
    * Re-sorts after each add so the priority order holds whatever order the skills arrive in.
    */
   public void addCombatSkill(CombatSkill skill) {
      this.combatSkills.add(skill);
      this.combatSkills.sort(SKILL_COMPARATOR);
   }

   public void addLootItem(RewardDrop itemID) {
      this.lootItems.add(itemID);
   }

   public void addQueuedSkill(CombatRenderSkill skill) {
      this.queuedActions.add(skill);
   }

   public boolean canBeRevived() {
      return this.canBeRevived;
   }

   /**
    * Only skills that report isUpdating are cancelled; idle skills are left untouched.
    */
   public void cancelSkills() {
      for (int i = 0; i < this.combatSkills.size; ++i) {
         CombatSkill skill = this.combatSkills.get(i);
         if (skill.isUpdating()) {
            skill.cancel();
         }
      }

   }

   /**
    * Cancels running skills before onRemove, so each skill is stopped before it is told it is
    * being removed.
    */
   public void clearCombatSkills() {
      this.cancelSkills();
      for (CombatSkill combatSkill : combatSkills) {
         combatSkill.onRemove();
      }
      this.combatSkills.clear();
   }

   /**
    * Removes this unit's clearable projectiles from the scene. A projectile belongs to the unit
    * when its damage provider's source skill has a hero with the same ID. Projectiles with no
    * damage provider or no source skill are kept.
    */
   public void clearProjectiles() {
      for (Projectile projectile : getScene().getProjectiles()) {
         if (projectile != null && projectile.isClearable() && projectile.getDamageProvider() != null) {
            CombatSkill skill = projectile.getDamageProvider().getSkillSource();
            if (skill != null && skill.getHero().getID() == this.getID()) {
               getScene().removeProjectile(projectile);
            }
         }
      }
   }

   @Override
   public void dispose() {
      super.dispose();
      this.renderable = null;
   }

   /**
    * Resets the skeleton tint to opaque white and lets every skill handle the stage end. A
    * doppelganger that has a parent and holds a DoppelgangerSkill3 is then put through onDeath.
    */
   public void endStage() {
      AnimationElement anim = this.getAnimationElement();
      if (anim != null && anim.getSkeleton() != null) {
         anim.getSkeleton().setColor(new Color(1,1,1,1));
      }
      for (CombatSkill skill : this.combatSkills) {
         skill.onEndStage();
      }

      switch (this.getData().getType()) {
      case DOPPELGANGER:
         CombatSkill skill3 = this.getCombatSkill(SkillType.DOPPELGANGER_3);
         if (parent != null && skill3 != null && skill3 instanceof DoppelgangerSkill3) {
            this.onDeath();
         }
      default:
         break;
      }
   }

   /**
    * Because the list is priority-sorted, this returns the highest-priority skill that SkillStats
    * marks as active, or null when there is none.
    */
   public CombatSkill getActiveCombatSkill() {
      for (int i = 0; i < this.combatSkills.size; ++i) {
         CombatSkill skill = this.combatSkills.get(i);
         if (SkillStats.isActive(skill.getSkillType())) {
            return skill;
         }
      }
      return null;
   }

   @Override
   public float getAnimateSpeedMultiplier() {
      // Floored at 0.01 so that a zero or negative attack-speed modifier cannot stop animations or
      // make durations divided by it infinite, as in the head-crab death tween.
      return Math.max(0.01F, this.getStat(StatType.ATTACK_SPEED_MODIFIER));
   }

   public CoffinState getCoffinState() {
      return this.coffinState;
   }

   public CombatSkill getCombatSkill(SkillType skillType) {
      for (int i = 0; i < this.combatSkills.size; ++i) {
         if (this.combatSkills.get(i) != null && this.combatSkills.get(i).getSkillType() == skillType) {
            return this.combatSkills.get(i);
         }
      }
      return null;
   }

   public Array<CombatSkill> getCombatSkills() {
      return this.combatSkills;
   }

   public UnitType getCostume() {
      return this.costume;
   }

   public UnitData getData() {
      return this.data;
   }

   /**
    * A doppelganger with no parent uses 1.0. One with a parent falls through to the pirate case
    * and gets 0.0, so it does not fade. A crimson witch uses 0.7.
    */
   public float getDeathFadeLength() {
      switch (this.getData().getType()) {
      case CRIMSON_WITCH:
         return 0.7F;
      case DOPPELGANGER:
         if (this.parent == null) {
            return 1.0F;
         }
      case PIRATE:
         return 0.0F;
      default:
         return 1.0F;
      }
   }

   public Vector3 getDoorScissorPosition() {
      return this.doorScissorPosition;
   }

   public float getHPPercent() {
      return getHP() / getMaxHP();
   }

   public Iterable<RewardDrop> getLoot() {
      return lootItems;
   }

   /**
    * A positive overrideMaxHP takes precedence over the stat; otherwise the cached MAX_HP is
    * truncated to an int.
    */
   @Override
   public int getMaxHP() {
      if (overrideMaxHP > 0) {
         return overrideMaxHP;
      }
      return (int)(this.getStat(StatType.MAX_HP));
   }

   /**
    * The modifier is scaled by 600 and by speedMultiplier, then floored at 0.1 so that movement
    * never stalls. For example, a modifier of 1.0 with a multiplier of 0.5 gives 300.
    */
   public float getMoveSpeed() {
      return Math.max(0.1F, this.getStat(StatType.MOVEMENT_SPEED_MODIFIER) * 600.0F * this.speedMultiplier);
   }

   @Override
   public Unit getParent() {
      return (Unit)parent;
   }

   /**
    * Lazily uses UnitData's power until updateCachedStats replaces it with a value computed from
    * the buffed stats.
    */
   public int getPower() {
      if (this.cachedPower == -1) {
         this.cachedPower = this.data.getPower();
      }
      return this.cachedPower;
   }

   /**
    * Peeks at the head of the queue without removing it. Entries with an animation, idle included,
    * become a fresh ActionSkill of that type and duration on each call. A skill entry returns the
    * owned skill with its cooldown cleared. In combat-render tool mode it also copies the kill
    * flag, and for active skills it sets energy to 1000. If the unit lacks that skill, the entry
    * is dropped and null is returned, so the next call moves on to the following entry.
    */
   public CombatSkill getQueuedSkill() {
      if (this.queuedActions.size > 0) {
         CombatRenderSkill renderSkill = this.queuedActions.first();
         if (renderSkill.getAnimation() == AnimationType.idle) {
            ActionSkill action = new ActionSkill();
            action.setType(AnimationType.idle);
            action.setDuration(renderSkill.getDuration());
            return action;
         } else if (renderSkill.getAnimation() != null) {
            ActionSkill action = new ActionSkill();
            action.setType(renderSkill.getAnimation());
            action.setDuration(renderSkill.getDuration());
            return action;
         } else {
            CombatSkill skill = getCombatSkill(renderSkill.getType());
            if (skill != null) {
               skill.clearCooldown();
   
               if (BuildOptions.TOOL_MODE == ToolType.COMBAT_RENDER) {
                  this.instantKill = renderSkill.isKill();
                  if (SkillStats.isActive(renderSkill.getType())) {
                     this.setEnergy(1000.0F);
                  }
               }
               
               return skill;
            }
            this.queuedActions.removeIndex(0);
         }
      }

      return null;
   }

   public UnitRenderable getRenderable() {
      return this.renderable;
   }

   public SectionType getSectionType() {
      return UnitStats.getSection(this.data.getType());
   }

   public ShadowData getShadowData() {
      return this.shadowData;
   }

   public long getSkillsCooldown() {
      return this.skillsCooldown;
   }

   /**
    * Gets the value of the input stat.
    *
    * @param stat The input stat.
    * @return The value of the input stat.
    */
   public float getStat(StatType stat) {
      if (this.cachedStats.containsKey(stat)) {
         return this.cachedStats.get(stat, 0);
      }

      float statVal = this.data.getStat(stat);
      this.cachedStats.put(stat, statVal);

      return statVal;
   }

   public long getTimeOfDeath() {
      return timeOfDeath;
   }

   /**
    * Gives some unit types a way to escape or change death. A true result follows a revive,
    * incubation or kamikaze activation, or a boss below stage 2 whose HP is set to 0. Several
    * revive paths set HP to 0.1 before handing off to the skill. A boss at stage 2 or later, and a
    * pirate, return false.
    */
   @Override
   protected boolean hasSpecialDeath() {
      UnitType type = this.getData().getType();
      switch (type) {
      case BLACK_WING:
         if (hasBuff(BlackWingSkill2.BlackWingRevivableBuff.class)) {
            CombatSkill skill1 = this.getCombatSkill(SkillType.BLACK_WING_2);
            if (skill1 != null) {
               hp = 0.1F;
               ((BlackWingSkill2)skill1).revive();
               return true;
            }
         }
         return super.hasSpecialDeath();
      case GENIE:
         if (hasBuff(GenieRevivableBuff.class)) {
            CombatSkill skill = this.getCombatSkill(SkillType.GENIE_2);
            if (skill != null) {
               hp = 0.1F;
               ((GenieSkill2)skill).startReviving();
               return true;
            }
         }
         return super.hasSpecialDeath();
      case NPC_EVIL_WIZARD:
      case NPC_GOLD_COLOSSUS:
      case NPC_GIANT_PLANT:
         // Before boss stage 2 these bosses report a special death with HP at 0 and their sounds
         // stopped, instead of the normal death path.
         if (scene.getSceneInt(SceneInt.BOSS_STAGE) < 2) {
            hp = 0;
            EventHelper.dispatchEvent(EventPool.createEntityStopSoundsEvent(this));
            return true;
         }
         break;
      case PIRATE:
         // The pirate triggers its skill but still returns false, so the normal death continues.
         PirateSkill5 skill4 = (PirateSkill5)getCombatSkill(SkillType.PIRATE_5);
         if (skill4 != null) {
            skill4.bonVoyage();
            return false;
         }
         break;
      case NPC_KAMIKAZE_GNOME:
         if (getData().getType() == UnitType.NPC_KAMIKAZE_GNOME) {
            CombatSkill skill = getCombatSkill(SkillType.NPC_KAMIKAZE_GNOME_0);
            // The first lethal hit on an unactivated gnome keeps it alive at 0.1 HP. It wipes its
            // buffs and actions, makes it steadfast and untargetable, and fires the skill
            // immediately. Once the skill has been activated, the normal path applies.
            if (skill != null && !((NpcKamikazeGnomeSkill0)skill).hasBeenActivated) {
               hp = .1f;
               this.clearAllBuffs();
               this.clearSimActions(false);
               this.clearParallelSimActions(false);
               this.addBuff(new SteadfastBuff(), this);
               this.addBuff(new UntargetableBuff(), this);
               skill.clearCooldown();
               skill.activate();
               return true;
            } else {
               return super.hasSpecialDeath();
            }
         } else {
            return super.hasSpecialDeath();
         }
      case NPC_PLAGUE_SKULKER:
         NpcPlagueSkulkerSkill1 skill5 = (NpcPlagueSkulkerSkill1)getCombatSkill(SkillType.NPC_PLAGUE_SKULKER_1);
         if (skill5 != null) {
            // HP is raised before activate so that the unit counts as alive while the skill runs.
            // If activation fails, HP goes back to 0 and the death is not special.
            hp = 100000000;
            if (!skill5.activate()) {
               hp = 0;
               return false;
            }
            else {
               return true;
            }
         }
         return super.hasSpecialDeath();
      case UNRIPE_MYTHOLOGY:
         // The egg buff is consumed on the first death so that this branch only applies once;
         // later deaths go through the base class.
         UnripeMythologySkill0.UnripeMythologyEggBuff eggBuff = getBuff(UnripeMythologySkill0.UnripeMythologyEggBuff.class);
         if (eggBuff != null) {
            removeBuff(eggBuff);
            UnripeMythologySkill0 incubationSkill = (UnripeMythologySkill0)getCombatSkill(SkillType.UNRIPE_MYTHOLOGY_0);
            if(incubationSkill != null) {
               incubationSkill.incubation();
            }
            
            return true;
         }
         else {
            return super.hasSpecialDeath();
         }
      case PCH_ANUBIS_DRAGON:
         if (hasBuff(PchAnubisDragonSkill4.AnubisDragonRevivableBuff.class)) {
            PchAnubisDragonSkill4 skill = (PchAnubisDragonSkill4)this.getCombatSkill(SkillType.PCH_ANUBIS_DRAGON_4);
            if (skill != null)
               return skill.ResurrectREVERENT();
         }
         return super.hasSpecialDeath();
      case ZOMBIE_SQUIRE:
         if (hasBuff(ZombieSquireSkill4.ZombieSquireRevivableBuff.class)) {
            CombatSkill skill = this.getCombatSkill(SkillType.ZOMBIE_SQUIRE_4);
            if (skill != null) {
               hp = 0.1F;
               ((ZombieSquireSkill4)skill).revive();
               return true;
            }
         }
         return super.hasSpecialDeath();
      default:
         boolean returnTrue = false;
         // Asks each ISpecialDeathBuff in turn and stops at the first that handles the death; the
         // pooled array is returned to TempVars before leaving.
         Array<ISpecialDeathBuff> specialDeathBuffs = getBuffs(ISpecialDeathBuff.class);
         for (int i = 0; i < specialDeathBuffs.size; i++) {
            ISpecialDeathBuff buff = specialDeathBuffs.get(i);
            if (buff.doSpecialDeath(this)) {
               returnTrue = true;
               break;
            }
         }
         TempVars.free(specialDeathBuffs);
         if (returnTrue) {
            return true;
         }
         return super.hasSpecialDeath();
      }
      return false;
   }

   public boolean hasTag(HeroTag tag) {
      return UnitStats.hasTag(this.getData().getType(), tag);
   }

   /**
    * Sets energy as given, with no ENERGY_GAIN scaling and no clamping, unlike setEnergy. An event
    * is dispatched only once the entity is initialized and the value actually changed.
    */
   public void initEnergy(float energy) {
      float preSetEnergy = this.energy;
      this.energy = energy;
      
      if (this.initialized && preSetEnergy != this.energy) {
         EventHelper.dispatchEvent(EventPool.createEntityEnergyChangeEvent(this, this.energy - preSetEnergy));
      }
   }

   /**
    * Team 1 is treated as the attacking side.
    */
   public boolean isAttacking() {
      if (getTeam() == 1) {
         return true;
      }
      return false;
   }

   public boolean isCoffin() {
      return this.isCoffin;
   }

   public boolean isKill() {
      return this.instantKill;
   }

   public boolean isMoving() {
      return this.isMoving;
   }

   @Override
   public boolean isWearingCostume() {
      if (this.costume != null) {
         return true;
      }
      return false;
   }

   /**
    * Rebuilds the stat cache before clearing the dirty flag, so the buffs that set it are
    * reflected in the stats.
    */
   @Override
   protected void onBuffsDirty() {
      updateCachedStats();
      buffsDirty = false;
   }

   /**
    * The base death runs immediately, while cleanup and the death presentation run later as a
    * scene delayed action, in the order below.
    */
   @Override
   public void onDeath() {
      super.onDeath();

      // We do the stuff that happens on death in a delayed runnable.
      this.getScene().addDelayedAction(new Runnable() {
         @Override
         public void run() {
            // Reset Z to the unit's flying height.
            setPosition(getPosition().x, getPosition().y, DisplayDataUtil.getFlyingHeight(data.getType()));

            // A summoned unit whose parent is a doppelganger takes the parent down with it.
            if (getParent() != null && getParent().getData().getType() == UnitType.DOPPELGANGER && getData().getType() != UnitType.DOPPELGANGER) {
               getParent().setHP(0);
            }

            // Read now because clearAllBuffs below removes the buff, and the head-crab case needs
            // to know whether it was present.
            boolean invincible = Unit.this.hasBuff(InvincibleBuff.class);

            // Stop actions and stop any movement
            Unit.this.clearSimActions(true);
            Unit.this.clearParallelSimActions(true);

            // Clear any projectiles from this unit
            clearProjectiles();

            // Special case for moon drake: its skill's death handling runs before its buffs are cleared
            // and its skills are cancelled.
            if (Unit.this.hasBuff(MoonDrakeSkill1.MoonDrakeCharge.class)) {
               CombatSkill skill = Unit.this.getCombatSkill(SkillType.MOON_DRAKE_1);
               Array<Unit> allys = TargetingHelper.getAllyTargets(Unit.this);

               if (skill != null && allys.size > 0) {
                  MoonDrakeSkill1 drakeSkill = (MoonDrakeSkill1)skill;
                  drakeSkill.onDeath();
               }
               TargetingHelper.freeTargets(allys);
            }
            // Special case for dark hero: its skill's death handling runs before its buffs are cleared
            // and its skills are cancelled.
            if (Unit.this.hasBuff(DarkHeroSkill1.DarkHeroCharge.class)) {
               CombatSkill skill = Unit.this.getCombatSkill(SkillType.DARK_HERO_1);
               Array<Unit> allys = TargetingHelper.getAllyTargets(Unit.this);

               if (skill != null && allys.size > 0) {
                  DarkHeroSkill1 darkHeroSkill = (DarkHeroSkill1)skill;
                  darkHeroSkill.onDeath();
               }
               TargetingHelper.freeTargets(allys);
            }
            // Skills are cancelled before buffs are cleared, and their onDeath hooks run only
            // after both.
            Unit.this.cancelSkills();
            Unit.this.clearAllBuffs();
            Unit.this.runSkillsOnDeath();
            EventHelper.dispatchEvent(EventPool.createEntityStopSoundsEvent(Unit.this));
            
            // Wall-clock time, unlike the simulation's delta-driven timers.
            timeOfDeath = System.currentTimeMillis();

            switch (Unit.this.data.getType()) {
            case DRUIDINATRIX:
               // Animate to death
               Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));

               // Move up
               Unit.this.addParallelSimAction(ActionPool.createInterpolationMoveAction(Unit.this, Unit.this.getPosition().x, Unit.this.getPosition().y, Unit.this.getPosition().z + 1800, 1f)
                     .setInterpolator(Interpolation.pow2In).setPlayMoveAction(false).setCanBeCleared(true));
               break;
            case CRIMSON_WITCH:
               Unit.this.addSimAction(ActionPool.createAnimateForDurationAction(Unit.this, AnimationType.death, 500).setShouldLoop(false));
               break;
            case SAVAGE_CUTIE:
            case STORM_DRAGON:
            case MOON_DRAKE:
               // Animate to death
               Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));

               // Fall immediately and stay on the ground
               Unit.this.addParallelSimAction(ActionPool.createInterpolationMoveAction(Unit.this, Unit.this.getPosition().x, Unit.this.getPosition().y, 0.0F, 0.6333333f)
                     .setInterpolator(Interpolation.pow2In).setPlayMoveAction(false).setCanBeCleared(false));
               break;
            // Only a doppelganger without a parent plays the death animation.
            case DOPPELGANGER:
               if (Unit.this.parent == null) {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
               }
               break;
            case MEDUSA:
               Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
               // A dying medusa strips OverrideMaxEnergyBuff from each ally.
               Array<Unit> allies = TargetingHelper.getAllyTargets(Unit.this);
               for (Entity ally : allies) {
                  ally.removeBuffs(OverrideMaxEnergyBuff.class);
               }
               break;
            case NPC_HEAD_CRAB:
               if (invincible) {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));

                  // Tween the unit to 0 over the death animation. The death length is calculated from the
                  // AnimationElement's animation length and the animation speed.
                  float deathLength = 0;
                  AnimationElement animElem = Unit.this.getAnimationElement();
                  if (animElem != null) {
                     deathLength = animElem.getAnimationLength("attack_death") / Unit.this.getAnimateSpeedMultiplier();
                  }

                  Unit.this.addParallelSimAction(ActionPool.createTweenAction(Unit.this,
                        Tween.to(Unit.this, 3, deathLength).target(0).ease(Quad.OUT)).setUpdateAnimElement(false));

                  break;
               } else {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
                  break;
               }
            case GENIE:
               // A genie already reviving plays death_special instead of the normal death.
               if (Unit.this.hasBuff(GenieRevivingBuff.class)) {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death_special, 1, false));
               } else {
                  // Animate to death
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
               }
               break;
            case NPC_SKELETON_DEER:
               // No death animation once combat is over.
               if (!Unit.this.getScene().isCombatComplete()) {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
               }
               break;
            case TITAN_BUFF:
            case NPC_KAMIKAZE_GNOME:
               // do nothing
               break;
            case NPC_GIANT_PLANT:
               /* If the plant is dying and it is still in stage 2, the roots should die as well,
                * and the plant should do the death animation. */
               if(Unit.this.scene.getSceneInt(SceneInt.BOSS_STAGE) == 2) {
                  Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
                  Array<Unit> team;
                  if (TeamHelper.isAttackingTeam(Unit.this)) {
                     team = scene.getAttackers();
                  } else {
                     team = scene.getDefenders();
                  }
                  for (int i = 0; i < team.size; ++i) {
                     Unit unit = team.get(i);
                     if (unit != Unit.this && unit.getData().getType() == UnitType.NPC_GIANT_PLANT_ROOT) {
                        unit.setHP(0);
                        unit.unitDeath();
                     }
                  }
               }
               break;
            default:
               // Animate to death
               Unit.this.addSimAction(ActionPool.createAnimateAction(Unit.this, AnimationType.death, 1, false));
            }

            // Runs last, so its sim actions queue behind whichever death animation the switch
            // added.
            Unit.this.unitDeath();
         }
      });
   }

   /**
    * Removes the first combat skill of the given type.
    */
   public void removeCombatSkill(SkillType skillType) {
      // Stops after the first match, so duplicates of the same type stay, and the array is not
      // iterated further after it changes.
      for (CombatSkill combatSkill : combatSkills) {
         if (combatSkill.getSkillType() == skillType) {
            combatSkill.onRemove();
            combatSkills.removeValue(combatSkill, true);
            break;
         }
      }
   }

   public void runSkillsOnDeath() {
      for (int i = 0; i < this.combatSkills.size; ++i) {
         combatSkills.get(i).onDeath();
      }
   }

   public void setCanBeRevived(boolean canBeRevived) {
      this.canBeRevived = canBeRevived;
   }

   public void setCoffinState(CoffinState newState) {
      this.coffinState = newState;
   }

   public void setCostume(UnitType heroType) {
      this.costume = heroType;
   }

   /**
    * A null data is stored without touching stats or scale.
    */
   public void setData(UnitData data) {
      this.data = data;
      if (data != null) {
         this.updateCachedStats();
         this.setScale(data.getScale());
      }
   }

   public void setDoorScissorPosition(Vector3 position) {
      this.doorScissorPosition = position;
   }

   /**
    * Only gains are scaled by 1 + ENERGY_GAIN; losses apply as given. The upper bound is the
    * larger of the previous energy and max energy, so energy already above max is not cut back,
    * but gains cannot raise it. For example, from 500 with a gain stat of 0.2, a request for 700
    * gives 500 + 200 * 1.2 = 740. The result is never below 0.
    */
   @Override
   public void setEnergy(float energy) {
      float preSetEnergy = this.energy;

      float deltaEnergy = energy - preSetEnergy;
      
      if (deltaEnergy > 0) {
         energy = preSetEnergy + deltaEnergy * (1f + this.getStat(StatType.ENERGY_GAIN));
      }
      
      this.energy = Math.max(0.0F, Math.min(energy, Math.max(preSetEnergy, this.getMaxEnergy())));
      
      if (this.initialized && preSetEnergy != this.energy) {
         EventHelper.dispatchEvent(EventPool.createEntityEnergyChangeEvent(this, this.energy - preSetEnergy));
      }
   }

   public void setIsCoffin(boolean val) {
      this.isCoffin = val;
   }

   public void setMoving(boolean isMoving) {
      this.isMoving = isMoving;
   }

   public void setQueuedSkill(SkillType queuedSkillType) {
      setQueuedSkill(queuedSkillType, false);
   }

   /**
    * A null type or one the unit lacks acts as a pop: the head of the queue is removed if there is
    * one. Otherwise the skill is appended after the queue is optionally cleared.
    */
   public void setQueuedSkill(SkillType queuedSkillType, boolean clearQueue) {
      if (queuedSkillType == null || getCombatSkill(queuedSkillType) == null) {
         if (this.queuedActions.size > 0) {
            this.queuedActions.removeIndex(0);
         }
      } else {
         if (clearQueue) {
            this.queuedActions.clear();
         }
         this.queuedActions.add(new CombatRenderSkill(queuedSkillType, false));
      }

   }

   public void setRenderable(UnitRenderable unitRenderable) {
      this.renderable = unitRenderable;
   }

   public void setShadowData(ShadowData shadowData) {
      this.shadowData = shadowData;
   }

   public void setShouldGiveGold(boolean shouldGiveGold) {
      this.shouldGiveGold = shouldGiveGold;
   }

   public void setShowVictory(boolean val) {
      this.showVictory = val;
   }

   public void setSkillsCooldown(long cooldown) {
      this.skillsCooldown = cooldown;
   }

   public void setSpeedMultiplier(float moveSpeedMultiplier) {
      this.speedMultiplier = moveSpeedMultiplier;
   }

   /**
    * Clears the inherited actionQueue, then appends each configured skill type to queuedActions in
    * turn. A type the unit does not own pops the current head instead.
    */
   public void setupQueuedSkills() {
      Array<SkillType> queuedSkills = UnitStats.getQueuedSkills(this.data.getType());
      this.actionQueue.clear();
      if (queuedSkills != null) {
         for (SkillType type : queuedSkills) {
            this.setQueuedSkill(type);
         }
      }
   }

   public boolean shouldGiveGold() {
      return this.shouldGiveGold;
   }

   public boolean showVictory() {
      return this.showVictory;
   }

   @Override
   public String toString() {
      return String.format(Locale.US, "%s[ID: %d, Lvl: %d, HP:%.0f]", this.data.getType(), this.id, this.data.getLevel(), this.getHP());
   }

   /**
    * Forces HP to 0, notifies the renderable in parallel and queues the revivable flag as a sim
    * action, so canBeRevived turns true only after earlier queued actions. Neither action stops on
    * stun.
    */
   public void unitDeath() {
      this.hp = 0.0F;

      this.addParallelSimAction(ActionPool.createRunnableAction(this, new Runnable() {
         @Override
         public void run() {
            if (renderable != null) {
               renderable.unitDeath();
            }
         }
      }).setStopsOnStun(false), false);
      this.addSimAction(ActionPool.createRunnableAction(this, new Runnable() {
         @Override
         public void run() {
            Unit.this.canBeRevived = true;
         }
      }).setStopsOnStun(false), false);
   }

   /**
    * Requires a renderable to be set. Invisibility is stripped so that a revived unit is visible
    * again.
    */
   public void unitRevive() {
      // Always clear invisible when reviving.
      removeBuffs(InvisibleBuff.class);
      this.canBeRevived = false;
      this.renderable.unitRevive();
   }

   /**
    * Skills and the shared cooldown advance only for an active unit not under CastingFreeze. A
    * pause-cooldown buff stops the countdown, but skills still update.
    */
   @Override
   protected void updateAfterActions(long deltaTime, boolean active) {
      super.updateAfterActions(deltaTime, active);

      if (active) {
         if (!hasBuff(CastingFreeze.class)) {
            if (!hasBuff(IPauseSkillCooldownsBuff.class)) {
               skillsCooldown -= deltaTime;
            }
            skillsCooldown = Math.max(skillsCooldown, 0);
   
            // go through the list and update all of the skills
            for (int i = 0; i < this.combatSkills.size; ++i) {
               CombatSkill skill = this.combatSkills.get(i);
               if (SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT) {
                  DebugLog.log("TICK " + ReplayPlayer.getTick() + ": " + getClass().getSimpleName() + "\t" + getID() + "\t" + skill.getSkillType());
               }
               skill.update(deltaTime);
            }
         }
      }
   }

   /**
    * Rebuilds every unit stat from UnitData plus all buff modifiers, then re-levels skills,
    * adjusts HP to the new max HP and recomputes power. It runs when buffs are dirty and on
    * setData.
    */
   public void updateCachedStats() {
      PerfStats.start("Unit.updateCachedStats");

      // Captures the MAX_HP stat before the rebuild so that HP can be adjusted by the change at
      // the end.
      float oldAtkDamage = getStat(StatType.MAX_HP);

      // fill up the cached stats with stats from the unit data
      for (StatType type : StatType.UNIT_STATS) {
         float statValue = this.data.getStat(type);

         cachedStats.put(type, statValue);
      }

      //Create the event that says what the unit's stats are before buffs are applied
      UnitStatChangeEvent event1 = EventPool.createUnitStatChangeEvent(this, DisplayStringUtil.getUnitString(data.getType()) + " stats before stat update", true);

      // One pooled array is reused by every getBuffs call below and freed once the stat buffs have
      // been read.
      Array<IBuff> buffs = TempVars.obtainArray();
      
      IgnoreStatModificationBuff ignoreBuff = getBuff(IgnoreStatModificationBuff.class);
      // Stat types listed by an IgnoreStatModificationBuff are skipped for additions,
      // subtractions, amplifications and reductions, but not for settings.
      Array<StatType> ignoredMods = ignoreBuff != null ? ignoreBuff.getIgnoredStatModifications() : null;

      ObjectFloatMap<StatType> statAdds = TempVars.obtainObjectFloatMap();

      // go through and sum up all the stat additions
      for (IStatAdditionBuff buff : getBuffs(IStatAdditionBuff.class, buffs)) {
         ObjectMap<StatType, Float> buffStatAdds = buff.getStatAdditions();
         Iterator<Entry<StatType, Float>> statAddIter = buffStatAdds.entries();
         while (statAddIter.hasNext()) {
            Entry<StatType, Float> adjust = statAddIter.next();
            StatType type = adjust.key;
            
            if (ignoredMods != null && ignoredMods.contains(type, false)) {
               continue;
            }
            
            float curVal = statAdds.get(type, 0);
            curVal += adjust.value;
            statAdds.put(type, curVal);
         }
      }

      ObjectFloatMap<StatType> statSubs = TempVars.obtainObjectFloatMap();

      // go through and sum up all of the stat subtractions
      for (IStatSubtractionBuff buff : getBuffs(IStatSubtractionBuff.class, buffs)) {
         ObjectMap<StatType, Float> buffStatSubs = buff.getStatSubtractions();
         if (buffStatSubs != null) {
            Iterator<Entry<StatType, Float>> statSubIter = buffStatSubs.entries();
            while (statSubIter.hasNext()) {
               Entry<StatType, Float> subtract = statSubIter.next();
               StatType type = subtract.key;

               if (ignoredMods != null && ignoredMods.contains(type, false)) {
                  continue;
               }

               float curVal = statSubs.get(type, 0);
               curVal += subtract.value;
               statSubs.put(type, curVal);
            }
         } else {
            LOG.warn("No modifications set for buff: " + buff.getBuffName());
         }
      }

      ObjectFloatMap<StatType> statAmps = TempVars.obtainObjectFloatMap();

      // go through and sum up all the stat amplifications
      for (IStatAmplificationBuff buff : getBuffs(IStatAmplificationBuff.class, buffs)) {
         ObjectMap<StatType, Float> buffStatAmps = buff.getStatAmplifications();

         if (buffStatAmps != null) {
            Iterator<Entry<StatType, Float>> statAmpIter = buffStatAmps.entries();
            while (statAmpIter.hasNext()) {
               Entry<StatType, Float> amplify = statAmpIter.next();
               StatType type = amplify.key;

               if (ignoredMods != null && ignoredMods.contains(type, false)) {
                  continue;
               }

               float curVal = statAmps.get(type, 0);
               curVal += amplify.value;
               statAmps.put(type, curVal);
            }
         } else {
            LOG.warn("No modifications set for buff: " + buff.getBuffName());
         }
      }

      ObjectFloatMap<StatType> statReductions = TempVars.obtainObjectFloatMap();

      // Sum reductions
      for (IStatReductionBuff buff : getBuffs(IStatReductionBuff.class, buffs)) {
         ObjectMap<StatType, Float> buffReductions = buff.getStatReductions();

         if (buffReductions != null) {
            Iterator<Entry<StatType, Float>> iter = buffReductions.entries();
            while (iter.hasNext()) {
               Entry<StatType, Float> reduction = iter.next();
               StatType type = reduction.key;

               if (ignoredMods != null && ignoredMods.contains(type, false)) {
                  continue;
               }

               float curVal = statReductions.get(type, 0);
               curVal += reduction.value;
               statReductions.put(type, curVal);
            }
         } else {
            LOG.warn("No modifications set for buff: " + buff.getBuffName());
         }
      }

      // Settings are not summed: for a stat set by several buffs, the value kept is whichever is
      // put last.
      ObjectFloatMap<StatType> statSettings = TempVars.obtainObjectFloatMap();

      // go through and grab all of the stat settings
      for (IStatSettingBuff buff : getBuffs(IStatSettingBuff.class, buffs)) {
         ObjectMap<StatType, Float> buffStatSettings = buff.getStatSetting();
         if (buffStatSettings != null) {
            Iterator<Entry<StatType, Float>> statSettingIter = buffStatSettings.entries();
            while (statSettingIter.hasNext()) {
               Entry<StatType, Float> setting = statSettingIter.next();
               StatType type = setting.key;
               statSettings.put(type, setting.value);
            }
         } else {
            LOG.warn("No modifications set for buff: " + buff.getBuffName());
         }
      }

      TempVars.free(buffs);

      // Collects derived bonuses from core-stat changes. A bonus only affects stats visited after
      // its core stat in StatType.UNIT_STATS order.
      ObjectFloatMap<StatType> bonusStats = TempVars.obtainObjectFloatMap();

      for (StatType statType : StatType.UNIT_STATS) {
         float cachedStat = this.cachedStats.get(statType, 0);
         float statAdd = statAdds.get(statType, 0);
         float statSub = statSubs.get(statType, 0);
         float statReduction = statReductions.get(statType, 0);
         float statAmp = statAmps.get(statType, 0);
         float bonusStat = bonusStats.get(statType, 0);
         // -Float.MAX_VALUE is the "no setting" sentinel checked below.
         float statSetting = statSettings.get(statType, -Float.MAX_VALUE);

         // Flat changes come first, then the net percentage. For example, base 100 + 20 - 10 with
         // amplification 0.5 and reduction 0.1 gives 110 * 1.4 = 154. A setting replaces the
         // result outright, and every stat is then capped at its UnitStats maximum.
         float newStatBase = cachedStat + statAdd - statSub + bonusStat;
         float newStat = newStatBase * (1 + statAmp - statReduction);
         if (statSetting > -Float.MAX_VALUE) {
            newStat = statSetting;
         }
         newStat = Math.min(UnitStats.getMaxStatValue(statType), newStat);

         // boundary the stat since certain stats can't be negative
         switch (statType) {
         case ARMOR:
         case MAGIC_RESISTANCE:
         case ATTACK_DAMAGE:
         case MAGIC_POWER:
         case MAX_ENERGY:
         case MAX_HP:
            newStat = Math.max(0, newStat);
            break;
         default:
            break;
         }

         // Passes on only the change this rebuild made to the stat, so a core stat raised from 10
         // to 15 feeds derived stats with 5.
         addSecondaryStats(bonusStats, statType, newStat - cachedStat);
         this.cachedStats.put(statType, newStat);
      }

      TempVars.free(statAdds);
      TempVars.free(statSubs);
      TempVars.free(statReductions);
      TempVars.free(bonusStats);
      
      // Skill levels are recalculated after the stats they may depend on are final.
      for (CombatSkill skill : this.combatSkills) {
         skill.updateLevel();
      }
      float newAtkDamage = getStat(StatType.MAX_HP);
      float statDelta = newAtkDamage - oldAtkDamage;
      
      // Adjust HP if hp stat is positive and incoming stat delta is non-0.
      if (statDelta != 0 && hp > 0) {
         if (statDelta > 0) {
            setHP(hp + statDelta);
         } else if (statDelta < 0) {
            setHP(Math.min(hp, newAtkDamage));
         }
      }
      
      // Dispatch the stat change events when stat change debugging is on.
      if (CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.STAT_CHANGE) && CombatDebugOptions.enabled) {
         UnitStatChangeEvent event2 = EventPool.createUnitStatChangeEvent(this, DisplayStringUtil.getUnitString(data.getType()) + " stats after stat update", true);
         EventHelper.dispatchEvent(event2);
         // The after-update event is dispatched before the before-update event built at the start.
         EventHelper.dispatchEvent(event1);
      }
      
      // Replaces any lazily cached power with one based on the freshly buffed stats.
      this.cachedPower = UnitStats.getPower(this.data, this.cachedStats);

      PerfStats.end("Unit.updateCachedStats");
   }
}
