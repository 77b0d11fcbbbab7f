/*
 * Answers per-skill questions for the game and the simulation. Most getters read tables held by
 * GeneralSkillStats, while four nested GeneralStats subclasses each parse their own tab file once,
 * into the static instances built when this class is initialized. Levels are mostly handled as
 * effective levels, the stored skill level plus a rarity offset, which drive hit rates, upgrade
 * costs, level caps and the L formula variable. Formula values come from per-skill g objects in
 * SkillDynamicStats: a getter binds hero values into the shared object and reads its a() result
 * while holding that object's lock.
 */
package com.prirevik.rpg.game.data.unit.skill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.math.MathHelper;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;
import com.prirevik.rpg.ui.Comparators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.b.a.g;

public class SkillStats {
   /**
    * Static initializers run in textual order, so dynamicskillstats.tab is parsed first, then the
    * combat, power and purchase-cost tables; an exception thrown while parsing surfaces as an
    * ExceptionInInitializerError when SkillStats is first used.
    */
   public static final SkillStats.SkillDynamicStats DYNAMIC_STATS = new SkillStats.SkillDynamicStats();
   public static final String SKILL_LEVEL_VAR_NAME = "L";
   public static final String SKILL_POWER_VAR_NAME = "S";
   public static final String ATTACK_DAMAGE_VAR_NAME = "A";
   public static final SkillStats.CombatStats COMBAT_STATS = new SkillStats.CombatStats();
   public static final SkillStats.PowerStats POWER_STATS = new SkillStats.PowerStats();
   public static final SkillStats.PurchaseCostStats PURCHASE_COST_STATS = new SkillStats.PurchaseCostStats();
   /**
    * Filled lazily by getHeroSkills; the stored collections are returned as they are, so every
    * caller for a unit type gets the same instance.
    */
   private static final Map<UnitType, Collection<SkillType>> UNIT_SKILLS = new EnumMap<UnitType, Collection<SkillType>>(UnitType.class);

   /**
    * Returns true as soon as one tag passes shouldShowTag and keeps looking only while tags fail;
    * an empty collection returns false without consulting the user.
    */
   public static boolean containsTagToShow(Collection<HeroTag> tags, User user) {
      Iterator iterator = tags.iterator();

      HeroTag tag;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         tag = (HeroTag)iterator.next();
      } while(!shouldShowTag(tag, user));

      return true;
   }

   public static SkillType getBasicAttack(UnitType unitType) {
      return GeneralSkillStats.get().BASIC_ATTACK_SKILLS.get(unitType);
   }

   /**
    * This and the misc, splash and trigger range getters return -1 when the skill has no entry, so
    * callers can tell a missing range from a range of 0.
    */
   public static float getCastRange(SkillType skillType) {
      Float value = GeneralSkillStats.get().CAST_RANGE.get(skillType);
      return value != null?value.floatValue():-1.0F;
   }

   public static SkillCategory getCategory(SkillType skillType) {
      return GeneralSkillStats.get().CATEGORY.get(skillType);
   }

   /**
    * Unlike the range getters, the value is unboxed with no null check, so the skill must have an
    * entry in the cooldown table.
    */
   public static long getCooldown(SkillType skillType) {
      return GeneralSkillStats.get().COOLDOWN.get(skillType).longValue();
   }

   public static DamageSource.DamageSubType getDamageSubType(SkillType skillType) {
      return GeneralSkillStats.get().DAMAGE_SUB_TYPE.get(skillType);
   }

   public static DamageSource.DamageSourceType getDamageType(SkillType skillType) {
      return GeneralSkillStats.get().DAMAGE_TYPE.get(skillType);
   }

   /**
    * Example: a BLUE skill at level 10 has effective level 30; against a level 50 target the
    * difference is 20, giving 1 - 0.6 = 0.4, while any target at level 30 or lower gets 1.0.
    */
   public static float getDebuffHitRate(SkillType cast, int skillLevel, Unit target) {
      float level = getEffectiveLevel(cast, (float)skillLevel);
      float levelDiff = (float)target.getData().getLevel() - level;
      if(levelDiff <= 0.0F) {
         return 1.0F;
      } else {
         // each level the target is above the skill lowers the hit rate by 3%, down to a 3% floor
         float hitRate = 1.0F - 0.03F * levelDiff;
         hitRate = Math.max(0.03F, hitRate);
         return hitRate;
      }
   }

   public static long getDuration(SkillType skillType) {
      return GeneralSkillStats.get().DURATION.get(skillType).longValue();
   }

   /**
    * Returns 0 when the skill has no effect-duration formula. Otherwise the g instance comes from
    * a static map and is shared, and binding variables then calling a() are separate steps, so the
    * lock keeps another thread's bindings from landing between them.
    */
   public static float getEffectDuration(SkillType skillType, IHero<?> hero) {
      g expr = DYNAMIC_STATS.EFFECT_DURATIONS.get(skillType);
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skillType, hero);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   /**
    * The offset comes from rarity, so a PURPLE skill at level 5 has effective level 45.
    */
   public static float getEffectiveLevel(SkillType skillType, float skillLevel) {
      return getSkillLevelOffset(skillType) + skillLevel;
   }

   public static int getEnergyGain(SkillType skillType) {
      return GeneralSkillStats.get().ENERGY_GAIN.get(skillType).intValue();
   }

   /**
    * Built once per unit type from every skill whose rarity is not DEFAULT and whose unit matches,
    * sorted by the rarity comparator reversed; later calls skip the scan and return the cached
    * collection.
    */
   public static Collection<SkillType> getHeroSkills(UnitType unitType) {
      Collection<SkillType> skills = UNIT_SKILLS.get(unitType);
      if(skills == null) {
         // Both branches build an ArrayList; the server only presizes it to 6 entries.
         if(PackUtil.isOnClient()) {
            skills = new ArrayList<SkillType>();
         } else {
            skills = new ArrayList(6);
         }

         for (SkillType skillType : SkillType.valuesCached()) {
            Rarity rarity = getRarity(skillType);
            if(rarity != Rarity.DEFAULT && getUnitType(skillType) == unitType) {
               skills.add(skillType);
            }
         }

         if(skills instanceof List) {
            Collections.sort((List<SkillType>) skills, Collections.reverseOrder(Comparators.COMBAT_SKILLS_BY_RARITY));
         } else {
            ((Array<SkillType>) skills).sort(Collections.reverseOrder(Comparators.COMBAT_SKILLS_BY_RARITY));
         }

         UNIT_SKILLS.put(unitType, skills);
      }

      return skills;
   }

   public static Collection<HeroTag> getHeroTags(SkillType skillType) {
      return GeneralSkillStats.get().TAGS.get(skillType);
   }

   public static long getInitalCooldown(SkillType skillType) {
      return GeneralSkillStats.get().INIT_COOLDOWN.get(skillType).longValue();
   }

   /**
    * Keeps the effective level within the hero level: a level 50 hero may raise a PURPLE skill
    * (offset 40) to 10, while a level 30 hero gets max(1, -10) = 1, so level 1 is allowed whatever
    * the offset.
    */
   public static int getMaxSkillLevel(SkillType skillType, int heroLevel) {
      return Math.max(1, heroLevel - getSkillLevelOffset(skillType));
   }

   public static float getMiscRange(SkillType skillType) {
      Float value = GeneralSkillStats.get().MISC_RANGE.get(skillType);
      return value != null?value.floatValue():-1.0F;
   }

   public static int getPriority(SkillType skillType) {
      return GeneralSkillStats.get().PRIORITY.get(skillType).intValue();
   }

   public static ProjectileType getProjectileType(SkillType skillType) {
      return GeneralSkillStats.get().PROJECTILE_TYPE.get(skillType);
   }

   public static Rarity getRarity(SkillType skillType) {
      return GeneralSkillStats.get().RARITY.get(skillType);
   }

   /**
    * Each rarity step adds 20 to the effective level; DEFAULT and any rarity not listed add
    * nothing.
    */
   public static int getSkillLevelOffset(SkillType skillType) {
      switch(getRarity(skillType)) {
      case BLUE:
         return 20;
      case PURPLE:
         return 40;
      case ORANGE:
         return 60;
      case CYAN:
         return 80;
      case RED:
         return 100;
      case DEFAULT:
      default:
         return 0;
      }
   }

   /**
    * The cost array is one slot longer than the table has rows; this reads the entry one above
    * skillPoints and clamps to the last entry. With 5 rows (length 6), 2 points read cost[3] and 5
    * or more points read cost[5].
    */
   public static int getSkillPointPurchaseCost(int skillPoints) {
      return skillPoints >= PURCHASE_COST_STATS.cost.length - 1?PURCHASE_COST_STATS.cost[PURCHASE_COST_STATS.cost.length - 1]:PURCHASE_COST_STATS.cost[skillPoints + 1];
   }

   /**
    * DEFAULT skills return 0 without touching the power tables. Otherwise power grows linearly
    * from the rarity's unlock power: with unlock power 100 and 10 per point, level 5 gives 100 +
    * 10 * 4 = 140. A rarity absent from skillpowerstats.tab leaves null in both maps, and unboxing
    * it throws a NullPointerException.
    */
   public static int getSkillPower(SkillType skillType, int level) {
      Rarity skillRarity = GeneralSkillStats.get().RARITY.get(skillType);
      return skillRarity == Rarity.DEFAULT?0:POWER_STATS.unlockPower.get(skillRarity).intValue() + POWER_STATS.powerPerPoint.get(skillRarity).intValue() * (level - 1);
   }

   public static float getSplashRange(SkillType skillType) {
      Float value = GeneralSkillStats.get().SPLASH_RANGE.get(skillType);
      return value != null?value.floatValue():-1.0F;
   }

   /**
    * Falls back to 1% of max HP unless combatstats.tab sets HP_PERCENT_TO_STAGGER; the stored
    * value is a fraction, so 0.01 with 2000 max HP gives 20.
    */
   public static float getStaggerThreshold(float maxHp) {
      float stagger_percent = 0.01F;
      if(COMBAT_STATS.combatStats.containsKey(SkillStats.CombatStats.Row.HP_PERCENT_TO_STAGGER)) {
         stagger_percent = COMBAT_STATS.combatStats.get(SkillStats.CombatStats.Row.HP_PERCENT_TO_STAGGER).floatValue();
      }

      return stagger_percent * maxHp;
   }

   public static float getStat(SkillType skillType, IHero<?> hero, StatType skillStatType) {
      return CombatSkillHelper.getStat(skillType, hero, skillStatType);
   }

   public static HeroTag getTargetTag(SkillType skillType) {
      return GeneralSkillStats.get().TARGET_TAG.get(skillType);
   }

   public static float getTriggerRange(SkillType skillType) {
      Float value = GeneralSkillStats.get().TRIGGER_RANGE.get(skillType);
      return value != null?value.floatValue():-1.0F;
   }

   public static UnitType getUnitType(SkillType skillType) {
      return GeneralSkillStats.get().UNIT.get(skillType);
   }

   /**
    * Priced on the effective level: level 1 costs 100, levels 2 to 41 cost 500 per level above 1
    * (41 gives 20000), and above 41 it is 1000 per level above 21, so 42 gives 21000 and the cost
    * keeps rising across the switch. A RED skill at level 1 has effective level 101, giving 80000,
    * which the shift doubles to 160000.
    */
   public static int getUpgradeCost(SkillType skillType, int skillLevel) {
      int effectiveLevel = (int)getEffectiveLevel(skillType, (float)skillLevel);
      int upgradeCost;
      if(effectiveLevel == 1) {
         upgradeCost = 100;
      } else if(effectiveLevel <= 41) {
         upgradeCost = (effectiveLevel - 1) * 500;
      } else {
         upgradeCost = (effectiveLevel - 21) * 1000;
      }

      if(getRarity(skillType) == Rarity.RED) {
         upgradeCost <<= 1;
      }

      return upgradeCost;
   }

   public static long getVisualDuration(SkillType skillType) {
      return GeneralSkillStats.get().VISUAL_DURATION.get(skillType).longValue();
   }

   /**
    * The W, X, Y and Z getters follow getEffectDuration: 0 when that column has no formula for the
    * skill, otherwise bind and evaluate under the shared object's lock. This overload binds values
    * from a hero and its stored skill level.
    */
   public static float getW(SkillType skillType, IHero<?> hero) {
      g expr = DYNAMIC_STATS.W.get(skillType);
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skillType, hero);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   /**
    * The CombatSkill overloads bind the skill's own effective level and its unit's stats instead
    * of computing the level from a hero's stored level.
    */
   public static float getW(CombatSkill skill) {
      g expr = DYNAMIC_STATS.W.get(skill.getSkillType());
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skill);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getX(SkillType skillType, IHero<?> hero) {
      g expr = DYNAMIC_STATS.X.get(skillType);
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skillType, hero);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getX(CombatSkill skill) {
      g expr = DYNAMIC_STATS.X.get(skill.getSkillType());
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skill);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getY(SkillType type, IHero<?> hero) {
      g expr = DYNAMIC_STATS.Y.get(type);
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, type, hero);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getY(CombatSkill skill) {
      g expr = DYNAMIC_STATS.Y.get(skill.getSkillType());
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skill);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getZ(SkillType type, IHero<?> hero) {
      g expr = DYNAMIC_STATS.Z.get(type);
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, type, hero);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   public static float getZ(CombatSkill skill) {
      g expr = DYNAMIC_STATS.Z.get(skill.getSkillType());
      if(expr != null) {
         synchronized(expr) {
            inputVars(expr, skill);
            return (float)expr.a();
         }
      } else {
         return 0.0F;
      }
   }

   // Binds the skill level, magic power, attack damage and healing multiplier variables that the expression uses.
   private static void inputVars(g expr, SkillType skillType, IHero<?> hero) {
      // Only names reported by b() are bound, so a formula without a variable never causes that
      // stat lookup. The literals match SKILL_LEVEL_VAR_NAME, SKILL_POWER_VAR_NAME and
      // ATTACK_DAMAGE_VAR_NAME; "H" has no constant.
      Set varList = expr.b();
      if(varList.contains("L")) {
         // Binds the effective level, so a level 5 PURPLE skill binds 45, not 5.
         float effectiveLevel = getEffectiveLevel(skillType, (float)hero.getSkillLevel(skillType));
         expr.a("L", (double)effectiveLevel);
      }

      if(varList.contains("S")) {
         expr.a("S", (double)hero.getStat(StatType.MAGIC_POWER));
      }

      if(varList.contains("A")) {
         expr.a("A", (double)hero.getStat(StatType.ATTACK_DAMAGE));
      }

      if(varList.contains("H")) {
         // Turns the percentage stat into a multiplier: IMPROVE_HEALING of 25 binds 1.25, and 0
         // binds 1.0.
         float improveHealing = 1.0F + hero.getStat(StatType.IMPROVE_HEALING) / 100.0F;
         expr.a("H", (double)improveHealing);
      }

   }

   /**
    * Binds the same four variables as the hero overload, taking the level from
    * skill.getEffectiveLevel() and the stats from the unit returned by skill.getHero().
    */
   private static void inputVars(g expr, CombatSkill skill) {
      Unit hero = skill.getHero();
      Set varList = expr.b();
      if(varList.contains("L")) {
         expr.a("L", (double)skill.getEffectiveLevel());
      }

      if(varList.contains("S")) {
         expr.a("S", (double)hero.getStat(StatType.MAGIC_POWER));
      }

      if(varList.contains("A")) {
         expr.a("A", (double)hero.getStat(StatType.ATTACK_DAMAGE));
      }

      if(varList.contains("H")) {
         float improveHealing = 1.0F + hero.getStat(StatType.IMPROVE_HEALING) / 100.0F;
         expr.a("H", (double)improveHealing);
      }

   }

   public static boolean isActive(SkillType skillType) {
      return getCategory(skillType) == SkillCategory.ACTIVE;
   }

   /**
    * Listed tags are shown in every case and MELEE and RANGED in none; any other tag, including
    * one added to HeroTag later, is shown only once the user has unlocked ADVANCED_TAGS.
    */
   public static boolean shouldShowTag(HeroTag tag, User user) {
      switch(tag) {
      case MAGIC:
      case PHYSICAL:
      case TRUE:
      case HOLY_BEAST:
      case MALE:
      case FEMALE:
      case GOOD_LOOKING:
      case INDOORSY:
      case LAMB_LOVER:
      case LONELY_HERO:
      case MIRROR_HATER:
      case LOYAL_MATEY:
      case FLAMES_OF_PASSION:
      case PIOUS_HALO:
      case EYES_OF_ENLIGHTENMENT:
      case WILD_INTUITION:
      case BOAST_OF_HEAD:
      case ROAMING_THINGS_IN_THE_DARK_NIGHT:
      case I_LOVE_THE_SEA:
      case HARVEST_PARTY:
      case TEA_PARTY_WITH_WIZARDS:
         return true;
      case MELEE:
      case RANGED:
         return false;
      default:
         return Unlockables.isUnlocked(Unlockable.ADVANCED_TAGS, (IUser)user);
      }
   }

   /**
    * Reads combatstats.tab into an EnumMap keyed by Row; saveStat writes into the map created by
    * initStats, so parsing depends on initStats having run first.
    */
   public static class CombatStats extends GeneralStats<SkillStats.CombatStats.Row, SkillStats.CombatStats.Col> {
      protected EnumMap<SkillStats.CombatStats.Row, Float> combatStats;

      protected CombatStats() {
         super(new EnumConverter(SkillStats.CombatStats.Row.class), new EnumConverter(SkillStats.CombatStats.Col.class));
         this.parseStats("combatstats.tab");
      }

      protected void initStats(int numRows, int numCols) {
         this.combatStats = new EnumMap(SkillStats.CombatStats.Row.class);
      }

      @Override
      protected void saveStat(SkillStats.CombatStats.Row row, SkillStats.CombatStats.Col col, String entry) {
         // Blank cells store nothing, which leaves the 1% fallback in getStaggerThreshold in
         // effect.
         if(!entry.isEmpty()) {
            switch(col) {
            case VALUE:
               this.combatStats.put(row, Float.valueOf(Float.parseFloat(entry)));
            default:
            }
         }
      }

      enum Row {
         HP_PERCENT_TO_STAGGER;
      }

      enum Col {
         VALUE;
      }
   }

   /**
    * Keeps the per-point and unlock power for each Rarity row of skillpowerstats.tab, both read by
    * getSkillPower.
    */
   public static class PowerStats extends GeneralStats<Rarity, SkillStats.PowerStats.Col> {
      protected Map<Rarity, Integer> powerPerPoint;
      protected Map<Rarity, Integer> unlockPower;

      protected PowerStats() {
         super(new EnumConverter(Rarity.class), new EnumConverter(SkillStats.PowerStats.Col.class));
         this.parseStats("skillpowerstats.tab");
      }

      protected void initStats(int numRows, int numCols) {
         this.powerPerPoint = new EnumMap(Rarity.class);
         this.unlockPower = new EnumMap(Rarity.class);
      }

      /**
       * Rarities missing from the file are accepted with no report; getSkillPower then throws for
       * such a rarity unless it is DEFAULT.
       */
      @Override
      protected void onMissingRow(String name, Rarity key) {
      }

      @Override
      protected void saveStat(Rarity rarity, SkillStats.PowerStats.Col col, String value) {
         switch(col) {
         case POWER_PER_POINT:
            this.powerPerPoint.put(rarity, MathHelper.parseInt(value, 0));
            break;
         case UNLOCK_POWER:
            this.unlockPower.put(rarity, MathHelper.parseInt(value, 0));
            break;
         default:
            break;
         }

      }

      enum Col {
         POWER_PER_POINT,
         UNLOCK_POWER;
      }
   }

   /**
    * Rows are keyed by integer and each is stored at cost[key]; the array is one longer than the
    * row count, so keys from 0 up to numRows fit, a larger key throws
    * ArrayIndexOutOfBoundsException, and slots no row fills stay 0.
    */
   public static class PurchaseCostStats extends GeneralStats<Integer, SkillStats.PurchaseCostStats.Col> {
      protected int[] cost;

      protected PurchaseCostStats() {
         super(Converter.INTEGER, new EnumConverter(SkillStats.PurchaseCostStats.Col.class));
         this.parseStats("skillpurchasecoststats.tab");
      }

      protected void initStats(int numRows, int numCols) {
         this.cost = new int[numRows + 1];
      }

      @Override
      protected void saveStat(Integer key, SkillStats.PurchaseCostStats.Col col, String value) {
         switch(col) {
         case COST:
            this.cost[key.intValue()] = MathHelper.parseInt(value, 10);
         default:
         }
      }

      enum Col {
         COST;
      }
   }

   /**
    * Holds one g per skill and column, built from the cell text of dynamicskillstats.tab; an empty
    * cell creates nothing, which is why the getters fall back to 0.
    */
   public static class SkillDynamicStats extends GeneralStats<SkillType, SkillStats.SkillDynamicStats.Col> {
      public EnumMap<SkillType, g> X;
      public EnumMap<SkillType, g> Y;
      public EnumMap<SkillType, g> Z;
      public EnumMap<SkillType, g> W;
      public EnumMap<SkillType, g> EFFECT_DURATIONS;

      protected SkillDynamicStats() {
         super(new EnumConverter(SkillType.class), new EnumConverter(SkillStats.SkillDynamicStats.Col.class));
         this.parseStats("dynamicskillstats.tab");
      }

      protected void initStats(int numRows, int numCols) {
         this.X = new EnumMap(SkillType.class);
         this.Y = new EnumMap(SkillType.class);
         this.Z = new EnumMap(SkillType.class);
         this.W = new EnumMap(SkillType.class);
         this.EFFECT_DURATIONS = new EnumMap(SkillType.class);
      }

      /**
       * Skips the missing-row report for DEFAULT, names starting with NPC or NUMBER, and the two
       * listed boss types; any other skill without a row goes to the base handler.
       */
      @Override
      protected void onMissingRow(String name, SkillType key) {
         if(key != SkillType.DEFAULT && !key.name().startsWith("NPC") && !key.name().startsWith("NUMBER") && key != SkillType.BOSS_CANT_BE_DISABLED && key != SkillType.BOSS_BATTLE_FIELD_BUFF) {
            super.onMissingRow(name, key);
         }

      }

      @Override
      protected void saveStat(SkillType key, SkillStats.SkillDynamicStats.Col col, String value) {
         if(!value.isEmpty()) {
            g expr;
            switch(col) {
            case STAT_X:
               expr = new g(value);
               this.X.put(key, expr);
               break;
            case STAT_Y:
               expr = new g(value);
               this.Y.put(key, expr);
               break;
            case STAT_Z:
               expr = new g(value);
               this.Z.put(key, expr);
               break;
            case STAT_W:
               expr = new g(value);
               this.W.put(key, expr);
               break;
            case EFFECT_DURATION:
               expr = new g(value);
               this.EFFECT_DURATIONS.put(key, expr);
            }

         }
      }

      enum Col {
         STAT_X,
         STAT_Y,
         STAT_Z,
         STAT_W,
         EFFECT_DURATION;
      }
   }
}
