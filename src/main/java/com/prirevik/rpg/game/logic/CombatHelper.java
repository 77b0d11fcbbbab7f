/*
 * Static combat rules for the battle simulation: damage, healing, energy, knockback, dodge, crit
 * and hit reactions, plus helpers that build unit data and test whether a team is defeated. A
 * damage call runs from doDamageToTarget into doDirectDamage, which walks a chain of DamageSource
 * links. For each link it rolls a crit in tryCrit, scales the damage in calculateDamage, absorbs
 * it through doShieldHealthDamage and applies special unit rules before changing HP. Results are
 * written back into the DamageSource, so later calls such as doKnockback can read whether the hit
 * was mitigated; on-hit, lifesteal and kill-energy effects run after the chain. Buffs are
 * consulted at fixed points through pooled arrays from TempVars that are returned after use,
 * random rolls come from the scene's generator, and visible effects are sent out as events.
 */
package com.prirevik.rpg.game.logic;

import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.ServerType;
import com.prirevik.rpg.SharedOptions;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.buff.CharmedBuff;
import com.prirevik.rpg.game.buff.GuaranteedCrit;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.IDamageModifyingBuff;
import com.prirevik.rpg.game.buff.IDamageReflectingBuff;
import com.prirevik.rpg.game.buff.IDamageToTargetAware;
import com.prirevik.rpg.game.buff.IDodgeAwareBuff;
import com.prirevik.rpg.game.buff.IEnergyInvincible;
import com.prirevik.rpg.game.buff.IEnergyShieldBuff;
import com.prirevik.rpg.game.buff.IImmovable;
import com.prirevik.rpg.game.buff.IInvincible;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState1;
import com.prirevik.rpg.game.buff.IModifyDamageDealtState2;
import com.prirevik.rpg.game.buff.IModifyTakenDamagePostShield;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage1;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.buff.IOnHealedBuff;
import com.prirevik.rpg.game.buff.IOnHealingBuff;
import com.prirevik.rpg.game.buff.IOnHitAwareBuff;
import com.prirevik.rpg.game.buff.IOnLifeSteal;
import com.prirevik.rpg.game.buff.IPartiallyDefeatedBuff;
import com.prirevik.rpg.game.buff.IPreDamagedAwareBuff;
import com.prirevik.rpg.game.buff.IPreDamagingAwareBuff;
import com.prirevik.rpg.game.buff.IPreEnergyChange;
import com.prirevik.rpg.game.buff.IPreventEnergyGainBuff;
import com.prirevik.rpg.game.buff.ISourceCritBuff;
import com.prirevik.rpg.game.buff.IStaggerAwareBuff;
import com.prirevik.rpg.game.buff.ISteadfast;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.buff.IUnKnockbackBuff;
import com.prirevik.rpg.game.buff.RabidDragonTitanBuff;
import com.prirevik.rpg.game.buff.TutorialBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.CritEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.replay.ReplayPlayer;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;
import com.prirevik.rpg.simulation.DebugLog;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.IOnHit;
import com.prirevik.rpg.simulation.MoveAction;
import com.prirevik.rpg.simulation.PauseAction;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.TweenAction;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.CrimsonWitchSkill1;
import com.prirevik.rpg.simulation.skills.DeepDragonSkill1;
import com.prirevik.rpg.simulation.skills.DragonSlayerSkill3;
import com.prirevik.rpg.simulation.skills.NpcCauldronMonsterSkill0;
import com.prirevik.rpg.simulation.skills.NpcKingImpSkill1;
import com.prirevik.rpg.simulation.skills.UnstableUnderstudySkill1;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageAndEngergyProvider;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class CombatHelper {

	/**
	 * triggerHitReaction pads a short hit animation with a pause so the reaction lasts at least
	 * this long.
	 */
	public static final int hitTimeThreshold = 800; // Minimum duration of a hit reaction in milliseconds
	public static final boolean MULTIPLE_DAMAGE_SOURCE_FIX = true;

	/**
	 * Given to the source by doDirectDamage for each link that deals damage and leaves the target
	 * at or below zero HP.
	 */
	public static final int ENERGY_PER_KILL = 300;
	public static final int MAX_ENERGY = 1000;

	public static final int DEBUG_MAX_LEVEL = TeamLevelStats.getGlobalMaxLevel();
	public static final Rarity DEBUG_MAX_RARITY = Rarity.RED;
	public static final int DEBUG_MAX_ENCHANT = 0;

	/**
	 * Seconds used for a knockback tween when the caller passes no time; doKnockbackInternal
	 * scales it by the share of the distance actually travelled.
	 */
	public static final float DEFAULT_KNOCKBACK_TIME = 0.1f;
	public static final long FIXED_TIME_STEP = 25L;
	/**
	 * Converts the knockback tween's seconds into milliseconds for the PauseAction that replaces a
	 * pending move.
	 */
	public static final int millisecondsInSecond = 1000;

	private static Log LOG = LogFactory.getLog( CombatHelper.class );
	/**
	 * Maps each damage sub-type to the source stat that amplifies it and the target stat that
	 * reduces it. Sub-types missing from the maps, such as NONE, get an amp of 1 and a redux of 0,
	 * which is a neutral multiplier.
	 */
	private static EnumMap<DamageSubType, StatType> ampMap = new EnumMap<>( DamageSubType.class );
	private static EnumMap<DamageSubType, StatType> reduxMap = new EnumMap<>( DamageSubType.class );

	/**
	 * Ninety seconds, held as 90000 milliseconds.
	 */
	public static final long COMBAT_STAGE_MAX_DURATION = TimeUnit.SECONDS.toMillis( 90 );

	static {
		ampMap.put( DamageSubType.BASHING, StatType.BASHING_DMG_AMP );
		ampMap.put( DamageSubType.ELECTRICAL, StatType.ELECTRICAL_DMG_AMP );
		// ENERGY damage is amplified and reduced by the electrical stats and has no stats of its
		// own.
		ampMap.put( DamageSubType.ENERGY, StatType.ELECTRICAL_DMG_AMP );
		ampMap.put( DamageSubType.FIRE, StatType.FIRE_DMG_AMP );
		ampMap.put( DamageSubType.NECROTIC, StatType.NECROTIC_DMG_AMP );
		ampMap.put( DamageSubType.PIERCING, StatType.PIERCING_DMG_AMP );
		ampMap.put( DamageSubType.SLASHING, StatType.SLASHING_DMG_AMP );
		ampMap.put( DamageSubType.TOXIC, StatType.TOXIC_DMG_AMP );
		ampMap.put( DamageSubType.WATER, StatType.WATER_DMG_AMP );
		ampMap.put( DamageSubType.HOLY, StatType.HOLY_DMG_AMP );

		reduxMap.put( DamageSubType.BASHING, StatType.BASHING_DMG_REDUX );
		reduxMap.put( DamageSubType.ELECTRICAL, StatType.ELECTRICAL_DMG_REDUX );
		reduxMap.put( DamageSubType.ENERGY, StatType.ELECTRICAL_DMG_REDUX );
		reduxMap.put( DamageSubType.FIRE, StatType.FIRE_DMG_REDUX );
		reduxMap.put( DamageSubType.NECROTIC, StatType.NECROTIC_DMG_REDUX );
		reduxMap.put( DamageSubType.PIERCING, StatType.PIERCING_DMG_REDUX );
		reduxMap.put( DamageSubType.SLASHING, StatType.SLASHING_DMG_REDUX );
		reduxMap.put( DamageSubType.TOXIC, StatType.TOXIC_DMG_REDUX );
		reduxMap.put( DamageSubType.WATER, StatType.WATER_DMG_REDUX );
		reduxMap.put( DamageSubType.HOLY, StatType.HOLY_DMG_REDUX );
	}

	/**
	 * Checks the unit's own team, because teamDefeated picks the attackers list when the unit is
	 * on the attacking team; enemiesDefeated passes false to get the other side.
	 */
	public static boolean alliesDefeated( Entity unit ) {
		return teamDefeated( unit, true );
	}

	/**
	 * Scales one link's raw damage in a fixed order: source dealt-stage-1 buffs, target
	 * taken-stage-1 buffs, armor, the crit multiplier, source crit buffs, the sub-type amp/redux
	 * multiplier, source dealt-stage-2 buffs, target taken-stage-2 buffs, then a floor at 0.
	 * Shields are not handled here; doDirectDamage applies them to the result.
	 */
	public static float calculateDamage( Entity source, Entity target, DamageSource damageSource, boolean isCrit, CombatSkill skill ) {
		float fullDamagePerRound = 0.0f;

		float damagePerRound = damageSource.getDamage();

		// If damage is not positive, avoid doing any modification logic
		if( damagePerRound <= 0 ) {
			return 0;
		}

		// The source's dealt-stage-1 result feeds the target's taken-stage-1 buffs, so the
		// target's buffs see the value the source has already adjusted.
		fullDamagePerRound = modifyDamage( IModifyTakenDamageStage1.class, target, source, target,
			modifyDamage( IModifyDamageDealtState1.class, source, source, target, damagePerRound, damageSource, skill ), damageSource, skill );

		// Armor divides damage by (8·armor/damage + 1), which equals damage²/(8·armor + damage).
		// For example, 100 damage into 25 effective armor gives 100/(200/100 + 1) ≈ 33.3, and zero
		// armor leaves the damage unchanged. True damage skips both the armor step and the crit
		// stat multiplier.
		if( !damageSource.isTrueDamage() ) {
			// Still got to apply damage constant
			fullDamagePerRound /= (float)( getEffectiveArmor( source, target, damageSource.getSourceType() ) * 8.0f / fullDamagePerRound + 1.0f );

			if( isCrit ) {
				fullDamagePerRound = getCritDamage( source, target, fullDamagePerRound );
			}

		}

		// Source crit buffs run on every crit, true damage included, after any stat multiplier.
		if( isCrit ) {
			Array<ISourceCritBuff> sourceCritMultBuffs = TempVars.obtainArray();

			for( ISourceCritBuff sourceCritBuff : source.getBuffs( ISourceCritBuff.class, sourceCritMultBuffs ) ) {
				fullDamagePerRound = sourceCritBuff.onCrit( source, target, damageSource, fullDamagePerRound );
			}

			TempVars.free( sourceCritMultBuffs );
		}

		// Stays 1 unless both sides are units. With 1.2 fire amp on the source and 0.1 fire redux
		// on the target, the multiplier is 1.1. A redux larger than the amp makes the product
		// negative, and the Math.max below then turns the result into 0.
		float sourceDmgAmpReduxMult = 1.0f;

		if( source instanceof Unit && target instanceof Unit ) {
			float sourceDmgAmpRedux = calculateSubDamageAmps( (Unit)source, damageSource ) - calculateSubDamageRedux( (Unit)target, damageSource );

			sourceDmgAmpReduxMult = sourceDmgAmpRedux;
		}

		// The stage-2 dealt result on the source feeds the target's stage-2 taken buffs, which
		// modifyDamage sorts by priority; the outcome is floored at 0.
		fullDamagePerRound = Math.max( 0.0f, modifyDamage( IModifyTakenDamageStage2.class, target, source, target,
			modifyDamage( IModifyDamageDealtState2.class, source, source, target, fullDamagePerRound * sourceDmgAmpReduxMult, damageSource, skill ),
			damageSource, skill ) );

		// Outside live servers, a source flagged by isKill deals Float.MAX_VALUE, which overrides
		// every reduction above.
		if( BuildOptions.SERVER_TYPE != ServerType.LIVE && source instanceof Unit && ( (Unit)source ).isKill() ) {
			return Float.MAX_VALUE;
		}

		// The REDUCED_DAMAGE debug option and the combat-render tool replace the computed value
		// with 1 whenever the raw damage was positive, even if buffs reduced it to 0.
		return CombatDebugOptions.checkDebugOption( CombatDebugOptions.DebugType.REDUCED_DAMAGE ) || BuildOptions.TOOL_MODE == ToolType.COMBAT_RENDER ? 1.0f
			: fullDamagePerRound;
	}

	/**
	 * Healing is the link's raw amount floored at 0; caster and target are not read here, because
	 * buff adjustments happen in doHeal.
	 */
	public static float calculateHeal( Entity caster, Entity target, DamageSource damageSource ) {
		return Math.max( 0.0f, damageSource.getDamage() );
	}

	/**
	 * Returns the source's amp stat for the link's sub-type, or 1 when the sub-type has no amp
	 * stat.
	 */
	private static float calculateSubDamageAmps( Unit source, DamageSource damageSource ) {
		StatType sourceStat = ampMap.get( damageSource.getSubType() );

		if( sourceStat != null ) {
			return source.getStat( sourceStat );
		}

		return 1.0f;
	}

	/**
	 * Returns the target's redux stat for the link's sub-type, or 0 when none is mapped.
	 */
	private static float calculateSubDamageRedux( Unit target, DamageSource damageSource ) {
		StatType targetStat = reduxMap.get( damageSource.getSubType() );

		if( targetStat != null ) {
			return target.getStat( targetStat );
		}

		return 0.0f;
	}

	/**
	 * Builds enemy data with the shared setup, then sets every skill to the unit's level and
	 * records the boss flag.
	 */
	public static UnitData createEnemyUnitData( UnitType unitType, Rarity rarity, int stars, int level, boolean isBoss ) {

		UnitData data = createUnitData( unitType, rarity, stars, level, true );
		for( SkillType skillType : data.getSkillTypes() ) {
			data.setSkillLevel( skillType, level );
		}
		data.setIsBoss( isBoss );
		return data;
	}

	/**
	 * Level, rarity, stars and type are set before HeroHelper.initSkills is called, and the data
	 * is marked initialized only after the skills are set up.
	 */
	public static UnitData createUnitData( UnitType unitType, Rarity rarity, int stars, int level, boolean enemy ) {
		UnitData unitData = new UnitData();
		unitData.setLevel( level );
		unitData.setRarity( rarity );
		unitData.setStars( stars );
		unitData.setType( unitType );
		HeroHelper.initSkills( unitData, enemy );
		unitData.setInitialized( true );
		return unitData;
	}

	/**
	 * A null target is ignored. Each call adds a fresh CharmedBuff linked to the skill, with the
	 * caster passed to addBuff.
	 */
	public static void doCharm( Entity target, long duration, Entity caster, CombatSkill skill ) {
		if( target == null ) {
			return;
		}

		CharmedBuff charmBuff = new CharmedBuff();
		charmBuff.initDuration( duration );
		charmBuff.connectSourceSkill( skill );

		target.addBuff( charmBuff, caster );
	}

	/**
	 * Applies the provider to each target in order and discards the per-target results.
	 */
	public static void doDamageToTarget( Entity source, IDamageProvider provider, Array<? extends Unit> targets ) {
		for( Entity entity : targets ) {
			doDamageToTarget( source, provider, entity );
		}
	}

	/**
	 * Returns true only when the copied damage source reports more than 0 damage done; a null
	 * target does nothing and returns false.
	 */
	public static boolean doDamageToTarget( Entity source, IDamageProvider provider, Entity target ) {
		boolean didDamage = false;

		if( target != null ) {
			// The source's target-aware buffs react in priority order before any damage is
			// computed, and their pooled array is freed before the damage runs.
			Array<IDamageToTargetAware> targetAwareBuffs = source.getBuffs( IDamageToTargetAware.class );
			targetAwareBuffs.sort( IDamageToTargetAware.PRIORITY_SORTER );
			for( IDamageToTargetAware targetAwareBuff : targetAwareBuffs ) {
				targetAwareBuff.preDamageToTarget( source, target, provider );
			}
			TempVars.free( targetAwareBuffs );

			// The provider's DamageSource is copied into a pooled instance, and doDirectDamage
			// writes its results there. The copy is freed below, after didDamage has been read.
			DamageSource providerDamageSource = DamageSource.obtain().copy( provider.getDamageSource() );
			doDirectDamage( source, target, providerDamageSource, provider.getSkillSource() );

			// Providers that carry energy also drain that amount from the target. The attacker is
			// passed as the source, so the Deep Dragon, Banner of Courage and energy-shield rules
			// in doEnergyChange all apply.
			if( provider instanceof SkillDamageAndEngergyProvider ) {
				float energy = ( (SkillDamageAndEngergyProvider)provider ).getEnergy();

				doEnergyChange( source, target, -energy, false );
			}

			// Must be read before DamageSource.free returns the copy to the pool.
			didDamage = providerDamageSource.getDamageDone() > 0;

			DamageSource.free( providerDamageSource );
		}

		return didDamage;
	}

	/**
	 * @param source the entity dealing the damage
	 * @param target the entity receiving the damage
	 * @param damageSource the damage that is being applied
	 * @param skill The skill this is from, if any
	 */
	public static void doDirectDamage( Entity source, Entity target, DamageSource damageSource, CombatSkill skill ) {
		// numKills, damageDone and healthStolen accumulate over every link of the chain and are
		// settled after the loop. damageDone becomes the reported result, numKills is turned into
		// source energy, and healthStolen becomes lifesteal after the IOnLifeSteal buffs adjust
		// it.
		int numKills = 0;

		float damageDone = 0f, healthStolen = 0f;

		// A dead target takes nothing, but results are still set, so readers such as doKnockback
		// find the source already processed.
		if( target.getHP() <= 0 ) {
			// Target is already dead
			damageSource.setDamageResults( 0, true );
			return;
		}

		// A dodged hit records zero damage and skips the pre-damage buffs, but it still fires the
		// on-hit triggers and the on-hit-aware buffs. testAndDoDodge reads the skill, so dodgeable
		// damage needs a non-null skill.
		if( damageSource.canBeDodged() && testAndDoDodge( target, skill ) ) {
			damageSource.setDamageResults( 0, true );

			runOnHitTriggers( source, target, damageSource );

			return;
		}

		// These hooks see only the head DamageSource, and they run before any crit roll or
		// scaling.
		Array<Object> buffArray = TempVars.obtainArray();

		for( IPreDamagingAwareBuff preDamagingAwareBuff : source.getBuffs( IPreDamagingAwareBuff.class, buffArray ) ) {
			preDamagingAwareBuff.onPreDealingDamage( source, target, damageSource );
		}

		for( IPreDamagedAwareBuff predamagedAwareBuff : target.getBuffs( IPreDamagedAwareBuff.class, buffArray ) ) {
			predamagedAwareBuff.onPreDamage( source, target, damageSource );
		}

		TempVars.free( buffArray );

		// The computed damage amount for a given sub-damage type
		float damageAmount;

		// Stays true only while every link ends without positive damage landing. It is the second
		// value passed to setDamageResults.
		boolean allDamageSucceeded = true;
		// Once any link crits, every later link is treated as a crit too, and the damage event
		// reports the whole hit as a crit. tryCrit is still called for each link.
		boolean alreadyCrit = false;

		float energyGain = 0;

		// The next source in the chain of damage sources
		DamageSource nextDamageSource = damageSource;
		// Handles one link per pass, following getNextSource until it returns null.
		while( nextDamageSource != null ) {
			boolean didCrit = tryCrit( source, target, nextDamageSource );
			if( alreadyCrit || didCrit ) {
				alreadyCrit = true;
			}

			boolean thisBitDamageSuccess = false;

			// Calculate the damage done for this bit of damage
			damageAmount = calculateDamage( source, target, nextDamageSource, alreadyCrit, skill );

			if( damageAmount < 0 ) {
				damageAmount = 0;
				thisBitDamageSuccess = true;
			}

			// Do the shielding, update damage amount
			if( damageAmount > 0 ) {
				// A return of -1 from the shields means the damage is absorbed without being
				// counted. Otherwise the absorbed part is added to damageDone at once: a 300 hit
				// with 100 absorbed adds 100 here, and the other 200 is added at the end of the
				// loop.
				float remainingAfterShield = doShieldHealthDamage( target, damageAmount, nextDamageSource, skill );
				if( remainingAfterShield == -1 ) {
					damageAmount = 0;
				} else {
					damageDone += damageAmount - remainingAfterShield;
					damageAmount = remainingAfterShield;
				}
			}

			// Post-shield buffs see only the amount that got past the shields.
			damageAmount = modifyDamage( IModifyTakenDamagePostShield.class, target, source, target, damageAmount, nextDamageSource, skill );

			// Target energy scales with the share of max HP this link removes, capped at current
			// HP. For example, 200 damage on a unit with 1000 max HP and ENERGY_WHEN_ATTACKED 50
			// gives 0.2 × 50 × 10 = 100. The amount is taken before the invincibility and immunity
			// checks below.
			if( nextDamageSource.canGiveTargetEnergy() ) {
				float damagePercent = Math.min( target.getHP(), damageAmount ) / target.getMaxHP();

				float multiplier = 0f;

				// We need to check if our entity is a Unit.
				if( target instanceof Unit ) {
					multiplier += ( (Unit)target ).getStat( StatType.ENERGY_WHEN_ATTACKED );
				}

				energyGain += multiplier * damagePercent * 10f;

			}

			// The head source's instant-kill flag applies to every link and sets the damage to the
			// target's current HP. The invincibility and immunity checks below can still zero it.
			if( damageSource.isInstantKill() ) {
				damageAmount = target.getHP();
			}

			// Invincibility zeroes the link and shows resist text; the potted plant also plays its
			// hit particle.
			if( target.hasBuff( IInvincible.class ) ) {
				damageAmount = 0;
				thisBitDamageSuccess = true; // Should we still consider this instance succeeded?
				EventHelper.dispatchEvent( EventPool.createCombatTextEvent( target, Strings.INVINCIBLE.toString(), RepresentationManager.CombatTextType.RESIST ) );

				if( target instanceof Unit ) {
					if( ( (Unit)target ).getData().getType() == UnitType.NPC_POTTED_PLANT ) {
						EventHelper.dispatchEvent( EventPool.createEntityParticleEvent( target, ParticleType.MonsterManEatingPlant_Hit ) );
					}
				}
			}

			// Targets immune to this kind of damage take none
			if( !nextDamageSource.isTrueDamage() && target instanceof Unit && !( (Unit)target ).getData().getDamageTypeData().willCauseDamage( nextDamageSource ) ) {
				// Immunity comes from the unit's damage-type data, and true damage bypasses it.
				// Imps show a shield bubble, and the King Imp's bubble colour follows whether its
				// skill 1 currently deals magic damage.
				damageAmount = 0;
				thisBitDamageSuccess = true; // Should we still consider this a success?

				EventHelper.dispatchEvent( EventPool.createCombatTextEvent( target, Strings.PHYSICAL_IMMUNE.toString(), RepresentationManager.CombatTextType.RESIST ) );

				switch( ( (Unit)target ).getData().getType() ) {
					case NPC_FIRE_IMP:
						EventHelper.dispatchEvent( EventPool.createEntityParticleEvent( target, ParticleType.MonsterMagicImp_ShieldBubble, 350L ) );
						break;
					case NPC_STONE_IMP:
						EventHelper.dispatchEvent( EventPool.createEntityParticleEvent( target, ParticleType.MonsterPhysImp_ShieldBubble, 350L ) );
						break;

					case NPC_KING_IMP:
						NpcKingImpSkill1 kingImp1 = ( (NpcKingImpSkill1)( (Unit)target ).getCombatSkill( SkillType.NPC_KING_IMP_1 ) );
						// The King Imp may lack that skill, in which case no bubble is shown.
						if( kingImp1 != null ) {
							if( kingImp1.getDamageSourceType() == DamageSourceType.MAGIC ) {
								EventHelper.dispatchEvent( EventPool.createEntityParticleEvent( target, ParticleType.MonsterKingImp_Gold_ShieldBubble, 350L ) );
							} else {
								EventHelper.dispatchEvent( EventPool.createEntityParticleEvent( target, ParticleType.MonsterKingImp_Silver_ShieldBubble, 350L ) );
							}
						}
						break;
					default:
						break;
				}

			}

			// Lifesteal uses this link's amount after invincibility and immunity, so a nullified
			// link steals nothing.
			if( nextDamageSource.allowsLifeSteal() ) {
				healthStolen += getLifeSteal( source, target, nextDamageSource.getSourceType(), damageAmount );
			}

			// Check for Giant Plant's special ability here
			if( nextDamageSource.getSubType() == DamageSubType.BASHING && target instanceof Unit ) {
				// A unit that has the hop-forward skill is itself knocked back by the skill's Z
				// value, in the direction AIHelper reports between source and target. This happens
				// on any bashing link, whatever damage it dealt, and doDirectKnockback does no
				// mitigation check.
				Unit targetUnit = (Unit)target;

				CombatSkill skill1 = targetUnit.getCombatSkill( SkillType.NPC_GIANT_PLANT_HOP_FORWARD );
				if( skill1 != null ) {
					Direction direction = AIHelper.getDirectionBetween( source, target );

					doDirectKnockback( source, target, direction, skill1.getZ() );
				}
			}

			// With the tutorial buff on the caster, Crimson Witch's skill 1 deals the target's
			// full current HP, after the invincibility and immunity checks have run.
			if( skill instanceof CrimsonWitchSkill1 ) {
				if( source.hasBuff( TutorialBuff.class ) ) {
					damageAmount = target.getHP();
				}
			}

			if( SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT ) {
				DebugLog.log( String.format( Locale.US, "TICK %d: Entity %s attacked Target %s for %.0f damage", ReplayPlayer.getTick(), source, target, damageAmount ) );
			}

			// HP changes are labelled with the skill type, the source type and the sub-type, so
			// skill must be non-null whenever a link lands or fails.
			if( damageAmount > 0 ) {

				// Tutorial targets are protected unless the damage is from Unstable Understudy's
				// skill 1 or the head source is an instant kill.
				if( target.hasBuff( TutorialBuff.class ) && !( skill instanceof UnstableUnderstudySkill1 ) && !damageSource.isInstantKill() ) {
					if( UnitStats.isType( target, UnitType.SNAP_DRAGON ) ) {
						// A Snap Dragon loses at most a quarter of its current HP per link, and
						// never drops below 1. For example, at 400 HP a 250 hit removes only 100,
						// leaving 300.
						float hpAfterKnockback = target.getHP() - Math.min( damageAmount, target.getHP() / 4f );
						target.setHP( Math.max( 1f, hpAfterKnockback ), skill.getSkillType().name() + " (" + nextDamageSource.getSourceType() + ( nextDamageSource.getSubType() != DamageSubType.NONE ? ", " + nextDamageSource
							.getSubType() : "" ) + ")" );
					} else if( damageAmount > target.getHP() ) {
						// Any other tutorial target hit for more than its HP has its HP halved
						// instead, with a floor of 1.
						target.setHP( Math.max( 1f, target.getHP() / 2f ), skill.getSkillType().name() + " (" + nextDamageSource.getSourceType() + ( nextDamageSource.getSubType() != DamageSubType.NONE ? ", " + nextDamageSource
							.getSubType() : "" ) + ")" );
					} else {
						target.setHP( target.getHP() - damageAmount, skill.getSkillType().name() + " (" + nextDamageSource.getSourceType() + ( nextDamageSource.getSubType() != DamageSubType.NONE ? ", " + nextDamageSource
							.getSubType() : "" ) + ")" );
					}
				} else {
					target.setHP( target.getHP() - damageAmount, skill.getSkillType().name() + " (" + nextDamageSource.getSourceType() + ( nextDamageSource.getSubType() != DamageSubType.NONE ? ", " + nextDamageSource.getSubType() : "" )
						+ ")" );
				}

				// energyGain collects since the last damaging link and is cleared once granted.
				doEnergyChange( target, target, energyGain, false );
				energyGain = 0;

				// Feedback the damage taken to potentially cause a hit
				if( target instanceof Unit ) {
					Unit targetUnit = (Unit)target;

					// Since cauldron monster get his special trigger, we need to make sure to cancel any other type of hit they may have
					boolean aborbedAndDidHit = false;

					// The Cauldron Monster's skill 0 gets first claim on the hit. When its onHit
					// returns true, the normal hit reaction is skipped.
					if( targetUnit.getData().getType() == UnitType.NPC_CAULDRON_MONSTER && damageSource.canCauseHits() ) {
						CombatSkill cauldronMonsterAbs = targetUnit.getCombatSkill( SkillType.NPC_CAULDRON_MONSTER_0 );
						if( cauldronMonsterAbs != null ) {
							NpcCauldronMonsterSkill0 cauldronMonsterSkill0 = (NpcCauldronMonsterSkill0)cauldronMonsterAbs;

							aborbedAndDidHit = cauldronMonsterSkill0.onHit( damageAmount );
						}
					}

					if( !aborbedAndDidHit ) {
						// Only landed damage can cause a hit reaction; shouldCauseHitReaction
						// applies the stagger threshold and the blocking buffs.
						if( shouldCauseHitReaction( source, targetUnit, damageSource, damageAmount, skill ) ) {
							triggerHitReaction( targetUnit );
						}
					}
				}

				// Each damaging link that leaves the target at or below zero HP sends a destroyed
				// event and adds one kill.
				if( target.getHP() <= 0 ) {
					EventHelper.dispatchEvent( EventPool.createEntityDestroyedEvent( source, target ) );
					numKills++;
				}

			} else {
				// A link that ends at zero damage still sends an HP-change event tagged damagefail
				// and counts as nullified.
				EventHelper.dispatchEvent( EventPool.createEntityHPChangeEvent( target, damageAmount, skill.getSkillType().name() + " (" + nextDamageSource.getSourceType() + ( nextDamageSource.getSubType() != DamageSubType.NONE ? ", " + nextDamageSource
					.getSubType() : "" ) + ")" + "damagefail" ) );
				thisBitDamageSuccess = true;
			}

			if( !thisBitDamageSuccess ) {
				allDamageSucceeded = false;
			}

			// Adds the HP part of this link; any shield-absorbed part was added earlier.
			damageDone += damageAmount;

			nextDamageSource = nextDamageSource.getNextSource();

		}

		// A single damage event covers the whole chain, using the head's type and sub-type and the
		// combined crit flag.
		EventHelper.dispatchEvent(
			EventPool.createEntityDamageEvent( source, target, damageDone, damageSource.getSourceType(), damageSource.getSubType(), alreadyCrit, damageSource.showCombatText(), skill ) );

		damageSource.setDamageResults( damageDone, allDamageSucceeded );

		// The on-hit triggers receive this same source, so they run after setDamageResults has
		// stored the totals.
		runOnHitTriggers( source, target, damageSource );

		// Get our energy gain.
		energyGain = numKills * ENERGY_PER_KILL;
		// Give our energy to myself.
		doEnergyChange( source, source, energyGain, false );

		// Lifesteal
		Array<IOnLifeSteal> onLifeStealBuffs = TempVars.obtainArray();
		for( IOnLifeSteal onLifeSteal : source.getBuffs( IOnLifeSteal.class, onLifeStealBuffs ) ) {
			// Each lifesteal buff receives the running total and returns the new one, so the buffs
			// apply in sequence.
			healthStolen = onLifeSteal.onLifeSteal( source, target, healthStolen );
		}
		TempVars.free( onLifeStealBuffs );

		// A source at zero HP or below gains no lifesteal.
		if( healthStolen > 0 && source.getHP() > 0 ) {
			source.setHP( source.getHP() + healthStolen, "lifesteal" );
			EventHelper.dispatchEvent( EventPool.createShowEntityHealEvent( source, source, healthStolen, skill ) );
		}
	}

	/**
	 * Uses DEFAULT_KNOCKBACK_TIME as the duration.
	 */
	public static float doDirectKnockback( Entity attackingEntity, Entity knockbackedEntity, Direction direction, float knockbackDistance ) {
		return doDirectKnockback( attackingEntity, knockbackedEntity, direction, knockbackDistance, DEFAULT_KNOCKBACK_TIME );
	}

	/**
	 * Passes no damage source, so doKnockbackInternal skips the mitigation and result checks.
	 */
	public static float doDirectKnockback( Entity attackingEntity, Entity knockbackedEntity, Direction direction, float knockbackDistance, float knockbackTime ) {
		return doKnockbackInternal( null, attackingEntity, knockbackedEntity, direction, knockbackDistance, knockbackTime );
	}

	/**
	 * Notifies the dodging entity's dodge-aware buffs, then sends the dodge display event and a
	 * quest-data event tagged DODGE.
	 */
	public static void doDodge( Entity parasite, CombatSkill skill ) {
		Array<IDodgeAwareBuff> buffs = parasite.getBuffs( IDodgeAwareBuff.class );

		for( IDodgeAwareBuff buff : buffs ) {
			buff.onDodge( parasite );
		}

		TempVars.free( buffs );

		EventHelper.dispatchEvent( EventPool.createShowEntityDodgeEvent( parasite, skill ) );
		EventHelper.dispatchEvent( EventPool.createLegendaryQuestDataEvent( parasite, "DODGE" ) );
	}

	public static void doEnergyChange( Entity source, Entity target, float energy, boolean showCombatText ) {
		doEnergyChange( source, target, energy, showCombatText, null );
	}

	/**
	 * Gates, redirects and absorbs an energy change before it is stored. The gates are Deep
	 * Dragon's shield, energy invincibility and the pre-change vetoes. Banner of Courage redirects
	 * the change, and energy shields absorb it; tutorial receivers and gain blockers are then
	 * handled. Negative energy is a drain, and zero counts as a drain for the first two gates.
	 */
	public static void doEnergyChange( Entity source, Entity target, float energy, boolean showCombatText, CombatSkill skill ) {
		// Deep Dragon's shield blocks energy loss caused by units other than Deep Dragon
		if( target.hasBuff( DeepDragonSkill1.DeepDragonShield.class ) && energy <= 0.0f && source instanceof Unit
			&& !UnitType.DEEP_DRAGON.equals( ( (Unit)source ).getData().getType() ) ) {
			return;
		}

		// Any energy-invincible buff blocks drains, before the pre-change vetoes run.
		if( energy <= 0 && target.hasBuff( IEnergyInvincible.class ) ) {
			return;
		}

		// A pre-change buff that returns false cancels the whole change; the pooled array is also
		// freed on that early return.
		Array<IPreEnergyChange> preEnergyChangeBuffs = TempVars.obtainArray();
		for( IPreEnergyChange preEnergyChange : target.getBuffs( IPreEnergyChange.class, preEnergyChangeBuffs ) ) {
			if( !preEnergyChange.onPreEnergyChange( source, target, energy, skill ) ) {
				TempVars.free( preEnergyChangeBuffs );

				return;
			}
		}
		TempVars.free( preEnergyChangeBuffs );

		Entity realTarget = target;

		// A drain from an enemy on a Banner of Courage holder lands on the buff's source entity
		// instead, when that source is set.
		if( energy < 0.0f && target.hasBuff( DragonSlayerSkill3.BannerOfCourageBuff.class ) && source != null && target.getTeam() != source.getTeam() ) {
			DragonSlayerSkill3.BannerOfCourageBuff bannerOfCourageBuff = target.getBuff( DragonSlayerSkill3.BannerOfCourageBuff.class );

			if( bannerOfCourageBuff != null ) {
				Entity unitSource = bannerOfCourageBuff.getSource();

				if( unitSource != null ) {
					realTarget = unitSource;
				}
			}
		}

		// initialEnergy is read from the final receiver, so the combat text shows the change
		// actually stored, which may be 0 after shields, blockers or the tutorial rule.
		float initialEnergy = realTarget.getEnergy();
		// A receiver with the tutorial buff keeps its energy unchanged, but combat text is still
		// sent when asked for.
		if( !realTarget.hasBuff( TutorialBuff.class ) ) {
			float energyAfterShield = energy;

			// The shield receives the drain as a positive amount, and whatever it returns is added
			// to the energy as it stands.
			if( realTarget.hasBuff( IEnergyShieldBuff.class ) && energy < 0.0f ) {
				energyAfterShield = realTarget.getBuff( IEnergyShieldBuff.class ).damageShield( -1.0f * energy, realTarget );
			}

			// Some buffs block any energy gain
			if( realTarget.hasBuff( IPreventEnergyGainBuff.class ) && energyAfterShield > 0 ) {
				energyAfterShield = 0.0f;
			}

			realTarget.setEnergy( realTarget.getEnergy() + energyAfterShield );
		}

		if( showCombatText ) {
			EventHelper.dispatchEvent( EventPool.createShowEnergyChangeEvent( realTarget, realTarget.getEnergy() - initialEnergy, skill ) );
		}
	}

	/**
	 * Sums every link of the heal chain for each target, skipping dead targets unless ignoresDeath
	 * is set. It then applies HP, sends the heal events, stores the totals in healSource and gives
	 * the healer energy. skill must be non-null for any target that is processed, because its type
	 * labels the HP change.
	 */
	public static void doHeal( Entity source, Array<? extends Entity> targets, Vector3 origin, DamageSource healSource, CombatSkill skill, boolean ignoresDeath ) {
		float totalHealing = 0, totalHpHealed = 0, energyGain = 0;

		for( int i = 0; i < targets.size; i++ ) {
			Entity target = targets.get( i );

			// Skip dead targets unless ignoresDeath is set
			if( target.getHP() <= 0 && !ignoresDeath ) {
				continue;
			}

			float healingAmount = 0;

			DamageSource nextDamageSource = healSource;
			while( nextDamageSource != null ) {
				float multipliedHeal = calculateHeal( source, target, nextDamageSource );

				Array<Object> buffArray = TempVars.obtainArray();

				// Let the healer's buffs modify the healing
				for( IOnHealingBuff onHealingBuff : source.getBuffs( IOnHealingBuff.class, buffArray ) ) {
					// The healer's buffs receive the head healSource rather than the current link,
					// and their output feeds the target's healed buffs.
					multipliedHeal = onHealingBuff.onHeal( source, target, healSource, multipliedHeal );
				}

				// Tell target what's going to be healed
				for( IOnHealedBuff onHealedBuff : target.getBuffs( IOnHealedBuff.class, buffArray ) ) {
					multipliedHeal = onHealedBuff.onHeal( source, target, healSource, multipliedHeal );
				}

				TempVars.free( buffArray );

				healingAmount += multipliedHeal;

				// Energy is based on the amount before the max-HP cap, so overheal counts. For
				// example, 250 healing on a unit with 1000 max HP gives 0.25 × 900 = 225 energy.
				float chargePipsEarned = multipliedHeal / target.getMaxHP();
				if( nextDamageSource.canGiveAttackerEnergy() ) {
					energyGain += chargePipsEarned * 900;
				}

				nextDamageSource = nextDamageSource.getNextSource();
			}
			totalHealing += healingAmount;

			if( SharedOptions.getInstance().DEBUG_SIMULATION_COMBAT ) {
				DebugLog.log( String.format( Locale.US, "TICK %d: Entity %s healed Target %s for %.0f damage", ReplayPlayer.getTick(), source, target, healingAmount ) );
			}

			if( healingAmount > 0 ) {
				// Counts only the missing HP: a target at 900/1000 healed for 250 reports 100.
				float hpHealed = target.getHP() + healingAmount >= target.getMaxHP() ? target.getMaxHP() - target.getHP() : healingAmount;

				target
					.setHP( target.getHP() + healingAmount, skill.getSkillType().name() );

				if( healSource.showCombatText() ) {
					if( hpHealed > 0 ) {
						EventHelper.dispatchEvent( EventPool.createShowEntityHealEvent( source, target, hpHealed, skill ) );
					}
				}

				EventHelper.dispatchEvent( EventPool.createEntityHealEvent( source, target, hpHealed, healSource.getSourceType(), healSource.showCombatText(), skill ) );

				totalHpHealed += hpHealed;
			} else {
				// A total of zero still sends an HP-change event, tagged healfail.
				EventHelper.dispatchEvent( EventPool.createEntityHPChangeEvent( target, healingAmount, skill.getSkillType().name() + "healfail" ) );
			}
		}

		// Healing is reported as negative damage
		healSource.setDamageResults( -totalHealing, false );
		// healingDone holds the HP actually restored, while the damage result holds the full heal
		// as a negative amount, overheal included.
		healSource.setHealingDone( totalHpHealed );

		// Healer energy is set directly rather than through doEnergyChange, so the energy buffs
		// and shields don't apply; healers with the tutorial buff gain none.
		if( !source.hasBuff( TutorialBuff.class ) ) {
			source.setEnergy( energyGain + source.getEnergy() );
		}
	}

	public static void doHeal( Entity source, Array<? extends Entity> targets, DamageSource healSource, CombatSkill skill ) {
		doHeal( source, targets, null, healSource, skill, false );
	}

	public static void doHeal( Entity source, Entity target, Vector3 origin, DamageSource damageSource, CombatSkill skill, boolean ignoresDeath ) {
		// Wraps the single target in a pooled array, which is freed after the heal.
		Array<Entity> theList = TempVars.obtainArray();
		theList.add( target );

		doHeal( source, theList, null, damageSource, skill, ignoresDeath );

		TempVars.free( theList );
	}

	public static void doHeal( Entity source, Entity target, DamageSource damageSource, CombatSkill skill ) {
		doHeal( source, target, damageSource, skill, false );
	}

	public static void doHeal( Entity source, Entity target, DamageSource damageSource, CombatSkill skill, boolean ignoresDeath ) {
		doHeal( source, target, null, damageSource, skill, ignoresDeath );
	}

	public static void doHeal( Entity source, Entity target, IDamageProvider provider, CombatSkill skill ) {
		// Heals from a pooled copy of the provider's source, which is freed after use.
		DamageSource providerDamageSource = DamageSource.obtain().copy( provider.getDamageSource() );
		doHeal( source, target, providerDamageSource, skill );
		DamageSource.free( providerDamageSource );
	}

	public static float doKnockback( DamageSource damageSource, Entity attackingEntity, Entity knockedEntity, Direction direction, float knockbackDistance ) {
		return doKnockback( damageSource, attackingEntity, knockedEntity, direction, knockbackDistance, DEFAULT_KNOCKBACK_TIME );
	}

	/**
	 * A null damage source is rejected here; use doDirectKnockback for knockback that does not
	 * depend on damage.
	 */
	public static float doKnockback( DamageSource damageSource, Entity attackingEntity, Entity knockedEntity, Direction direction, float knockbackDistance, float knockbackTime ) {
		if( damageSource == null ) {
			throw new IllegalArgumentException(
				"doKnockback needs a damage source. If you want to do a knockback without depending on damage, call doDirectKnockback." );
		}

		return doKnockbackInternal( damageSource, attackingEntity, knockedEntity, direction, knockbackDistance, knockbackTime );
	}

	/**
	 * Returns the entity's resulting x. It stays unchanged when the entity is out of bounds, when
	 * the damage was mitigated (except for a unit with the Giant Plant hop skill), or when a buff
	 * makes the entity immovable. Otherwise the move is clamped to the playable bounds and queued
	 * as an eased tween.
	 */
	private static float doKnockbackInternal( DamageSource damageSource, Entity attackingEntity, Entity knockedEntity, Direction direction, float knockbackDistance, float knockbackTime ) {
		float newPos = knockedEntity.getPosition().x;

		if( !AIHelper.isInBounds( knockedEntity.getPosition() ) ) {
			return newPos;
		}

		if( damageSource != null ) {
			if( damageSource.hasDamageResults() ) {
				if( damageSource.wasMitigated() ) {
					// Special case for Giant Plant's special ability
					if( knockedEntity instanceof Unit
						&& ( (Unit)knockedEntity ).getData().getSkillLevel( SkillType.NPC_GIANT_PLANT_HOP_FORWARD ) > 0 ) {
						// Don't return
					} else {
						return newPos;
					}

				}
			} else {
				// Sources with no results have not been through doDirectDamage, so there is
				// nothing to check mitigation against.
				throw new IllegalArgumentException(
					"doKnockback needs a damageSource that has been given to CombatHelper.doDamage. If you want to do a knockback without depending on damage, call doDirectKnockback." );
			}
		}

		if( knockedEntity.hasBuff( IImmovable.class ) || knockedEntity.hasBuff( IUnKnockbackBuff.class ) ) {
			return newPos;
		}

		// Any CastingFreeze is removed as soon as the knockback is attempted, even if clamping
		// later leaves the position unchanged.
		knockedEntity.removeBuffs( CastingFreeze.class );

		// LEFT moves toward smaller x; every other direction moves toward larger x.
		float direction2 = direction == Direction.LEFT ? -knockbackDistance : knockbackDistance;

		newPos += direction2;

		// Clamps the target x to the playable strip from PLAYABLE_BOUNDS.x to x + width.
		if( Environment.PLAYABLE_BOUNDS.x > newPos ) {
			newPos = Environment.PLAYABLE_BOUNDS.x;
		} else if( Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width < newPos ) {
			newPos = Environment.PLAYABLE_BOUNDS.x + Environment.PLAYABLE_BOUNDS.width;
		}

		// The tween time is scaled by the fraction of the distance actually travelled. If 2 units
		// were asked for but only 0.5 fit before the edge, the time becomes 0.5/2 × 0.1 = 0.025 s.
		if( newPos != knockedEntity.getPosition().x ) {
			float actualDistance = newPos - knockedEntity.getPosition().x;
			float fakeTime = actualDistance / direction2 * knockbackTime;
			TweenAction tweenAction = ActionPool.createTweenAction( knockedEntity,
				(aurelienribon.tweenengine.BaseTween)Tween.to( knockedEntity.getPosition(), 1, fakeTime ).target( newPos ).ease( Quad.OUT ) );

			tweenAction.setUpdateAnimElement( false );
			tweenAction.setStopsOnStun( false );
			tweenAction.setStopsOnHit( false );

			SimAction currentAction = knockedEntity.getCurrentAction();
			// A lone pending move is dropped and replaced by a pause that lasts as long as the
			// knockback, so the entity doesn't walk while being pushed.
			if( currentAction instanceof MoveAction && knockedEntity.getActionQueueSize() == 1 ) {
				// Ignore any move actions if he's knockedback
				knockedEntity.clearAction( currentAction, false );
				PauseAction delay = ActionPool.createPauseAction( knockedEntity, (long)( fakeTime * millisecondsInSecond ) );
				delay.setStopsOnStun( false );
				knockedEntity.addSimAction( delay );
			}

			// The tween runs beside the action queue, and stuns and hits do not stop it.
			knockedEntity.addParallelSimAction( tweenAction );

			EventHelper.dispatchEvent( EventPool.createEntityKnockbackEvent( attackingEntity, knockedEntity, Math.abs( actualDistance ) ) );
		}

		return newPos;
	}

	/**
	 * Runs damage through the target's health shields in priority order and returns what gets
	 * through. Each shield that absorbs something sends an HP-change event naming the shield and
	 * the skill, and the loop stops once nothing remains.
	 */
	public static float doShieldHealthDamage( Entity target, float damageAmount, DamageSource damageSource, CombatSkill skill ) {
		Array<HealthShieldBuff> shields = target.getBuffs( HealthShieldBuff.class );
		shields.sort( HealthShieldBuff.PRIORITY_SORTER );
		for( HealthShieldBuff buff : shields ) {
			float postShieldDamageAmount = buff.damageShield( damageAmount, damageSource, target );

			// -1 is passed straight back to the caller as the result.
			if( postShieldDamageAmount == -1 ) {
				damageAmount = postShieldDamageAmount;
				break;
			}

			EventHelper.dispatchEvent( EventPool.createEntityHPChangeEvent( target, damageAmount - postShieldDamageAmount,
				"(Shield): " + ( (Object)buff ).getClass().getSimpleName() + ( skill == null ? "" : " from skill: " + skill.getSkillType().name() ) ) );

			damageAmount = postShieldDamageAmount;
			if( postShieldDamageAmount <= 0 ) {
				break;
			}
		}
		TempVars.free( shields );

		return damageAmount;
	}

	public static boolean enemiesDefeated( Entity unit ) {
		return teamDefeated( unit, false );
	}

	/**
	 * Units use CRIT_DAMAGE_BONUS as the whole multiplier, and non-unit sources use 2. The
	 * target's CRIT_DMG_REDUX is subtracted, with a floor of 1: a bonus of 2.5 against 0.3 redux
	 * turns 100 into 220.
	 */
	public static float getCritDamage( Entity source, Entity target, float damageAmount ) {
		float critMultiplier = 2.0f;
		if( source instanceof Unit ) {
			critMultiplier = ( (Unit)source ).getStat( StatType.CRIT_DAMAGE_BONUS );
		}

		if( target instanceof Unit ) {
			critMultiplier -= ( (Unit)target ).getStat( StatType.CRIT_DMG_REDUX );
		}

		critMultiplier = Math.max( 1, critMultiplier );

		return damageAmount * critMultiplier;
	}

	/**
	 * Magic uses magic resistance minus IGNORE_MAGIC_RESISTANCE, and physical uses armor minus
	 * armor penetration, each floored at 0. Other source types get 0 armor.
	 */
	private static float getEffectiveArmor( Entity source, Entity target, DamageSourceType sourceType ) {
		float effectiveArmor = 0.0f;

		if( sourceType == DamageSourceType.MAGIC ) {
			float magicAmp = 0, magicResist = 0;

			if( target instanceof Unit ) {
				magicResist += ( (Unit)target ).getStat( StatType.MAGIC_RESISTANCE );
			}

			if( source instanceof Unit ) {
				magicAmp += ( (Unit)source ).getStat( StatType.IGNORE_MAGIC_RESISTANCE );
			}
			effectiveArmor = Math.max( 0, magicResist - magicAmp );
		} else if( sourceType == DamageSourceType.PHYSICAL ) {
			float physicalResist = 0, physicalPen = 0;

			if( target instanceof Unit ) {
				physicalResist += ( (Unit)target ).getStat( StatType.ARMOR );
			}

			if( source instanceof Unit ) {
				physicalPen += ( (Unit)source ).getStat( StatType.ARMOR_PENETRATION );
			}

			effectiveArmor = Math.max( 0, physicalResist - physicalPen );
		}

		return effectiveArmor;
	}

	/**
	 * The steal share is rating/(rating + targetLevel + 100). A rating of 50 against a level-100
	 * target gives 1 - 200/250 = 0.2, so 300 damage steals 60. Physical damage uses
	 * LIFE_STEAL_RATING, magic uses MAGIC_VAMP, and anything else steals nothing.
	 */
	public static float getLifeSteal( Entity source, Entity target, DamageSourceType sourceType, float damageAmount ) {
		float lifeSteal = 0.0f;

		if( target instanceof Unit && source instanceof Unit ) {
			Unit enemyUnit = (Unit)target;

			float stealRating = 0;

			if( sourceType == DamageSourceType.PHYSICAL ) {
				stealRating += ( (Unit)source ).getStat( StatType.LIFE_STEAL_RATING );
			} else if( sourceType == DamageSourceType.MAGIC ) {
				stealRating += ( (Unit)source ).getStat( StatType.MAGIC_VAMP );
			}

			if( stealRating < 0 ) {
				stealRating = 0;
			}

			float levelConstant = 100.0f;

			float targetLevel = enemyUnit.getData().getLevel();

			float attackerRating = stealRating;

			float lifeStealPercent = 1.0f - ( targetLevel + levelConstant ) / ( attackerRating + ( targetLevel + levelConstant ) );

			lifeSteal += lifeStealPercent * damageAmount;
		}

		return lifeSteal;
	}

	/**
	 * Sets HP to zero directly, with no damage events or kill energy.
	 */
	public static void killEntity( Entity target ) {
		target.setHP( 0.0f );
	}

	/**
	 * Passes the amount through every buff of the given stage on buffedEntity, each buff receiving
	 * the previous buff's output. The pooled array is freed afterward.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends IDamageModifyingBuff> float modifyDamage( Class<T> clazz, Entity buffedEntity, Entity source, Entity target, float damageAmount, DamageSource damageSource,
		CombatSkill skill ) {
		Array<T> buffArray = buffedEntity.getBuffs( clazz );

		// Sorted only when the requested type is IModifyTakenDamageStage2 or a supertype of it;
		// other stages run in the order getBuffs returns.
		if( clazz.isAssignableFrom( IModifyTakenDamageStage2.class ) ) {
			buffArray.sort( (Comparator<? super T>)IModifyTakenDamageStage2.PRIORITY_SORTER );
		}

		for( T buff : buffArray ) {
			damageAmount = buff.modifyDamage( source, target, damageAmount, damageSource, skill );
		}
		TempVars.free( buffArray );
		return damageAmount;
	}

	/**
	 * Runs the source's own on-hit triggers first, then every on-hit-aware buff on the attacker.
	 */
	public static void runOnHitTriggers( Entity source, Entity target, DamageSource damageSource ) {
		Array<IOnHit> onHitBuffs = damageSource.getOnHitTriggers();
		if( onHitBuffs != null ) {
			for( IOnHit iOnHit : onHitBuffs ) {
				iOnHit.trigger( source, target, damageSource );
			}
		}

		Array<IOnHitAwareBuff> onHitAwareBuffs = source.getBuffs( IOnHitAwareBuff.class );
		for( IOnHitAwareBuff onHitAwareBuff : onHitAwareBuffs ) {
			onHitAwareBuff.onHit( source, target, damageSource );
		}
		TempVars.free( onHitAwareBuffs );
	}

	/**
	 * A hit reaction needs a source that can cause hits, an attacking Unit and damage above the
	 * stagger threshold for the target's max HP. Steadfast or stun buffs then cancel the reaction.
	 */
	private static boolean shouldCauseHitReaction( Entity parasite, Unit targetUnit, DamageSource damageSource, float damageDone, CombatSkill skill ) {

		if( !damageSource.canCauseHits() ) {
			return false;
		}

		if( !( parasite instanceof Unit ) ) {
			return false;
		}

		boolean meetsMinForHitReaction = damageDone > SkillStats.getStaggerThreshold( targetUnit.getMaxHP() );

		if( meetsMinForHitReaction ) {
			// Stagger-aware buffs are told about a stagger even when Steadfast or a stun later
			// cancels the reaction.
			Array<IStaggerAwareBuff> staggerAwareBuffs = targetUnit.getBuffs( IStaggerAwareBuff.class );
			for( IStaggerAwareBuff buff : staggerAwareBuffs ) {
				buff.onStaggered();
			}
			TempVars.free( staggerAwareBuffs );
		}

		if( targetUnit.hasBuff( ISteadfast.class ) || targetUnit.hasBuff( IStunBuff.class ) ) {
			meetsMinForHitReaction = false;
		}

		return meetsMinForHitReaction;
	}

	/**
	 * A null unit or an empty team counts as defeated. A member counts as defeated at zero HP or
	 * below, or while it carries a partially-defeated buff.
	 */
	private static boolean teamDefeated( Entity unit, boolean forAttackers ) {
		if( unit == null ) {
			return true;
		}
		Array<Unit> teamEntities = TeamHelper.isAttackingTeam( unit ) == forAttackers ? unit.getScene().getAttackers() : unit.getScene().getDefenders();
		boolean allDefeated = true;
		for( Unit entity : teamEntities ) {
			boolean defeated = entity.getHP() <= 0 || entity.hasBuff( IPartiallyDefeatedBuff.class );
			allDefeated = allDefeated & defeated;
		}
		return allDefeated;
	}

	/**
	 * Returns true and runs doDodge when the roll succeeds. Dodging is off under the combat-render
	 * tool or the debug option, and for stunned or reflecting targets and skills that can't be
	 * dodged.
	 */
	public static boolean testAndDoDodge( Entity target, CombatSkill skill ) {
		if( BuildOptions.TOOL_MODE == ToolType.COMBAT_RENDER
			|| CombatDebugOptions.checkDebugOption( CombatDebugOptions.DebugType.DISABLE_DODGE ) ) {
			return false;
		}

		if( target.isStunned() ) {
			return false;
		}

		if( target.hasBuff( IDamageReflectingBuff.class ) ) {
			return false;
		}

		if( !skill.canBeDodged() ) {
			return false;
		}

		// We're using accuracy and dodge to determine if we're going to dodge
		Unit parasite = skill.getHero();

		float skillAccuracy = parasite.getStat( StatType.ACCURACY );

		float dodgeStat = 0f;

		if( target instanceof Unit ) {
			Unit unit = (Unit)target;
			dodgeStat += unit.getStat( StatType.DODGE );
		}

		// The chance is 1 - 100/(excess dodge + 100). For example, 150 dodge against 50 accuracy
		// gives 1 - 100/200 = 0.5, and accuracy at or above dodge gives 0.
		float accuracyChance = 1 - 100f / ( Math.max( 0f, dodgeStat - skillAccuracy ) + 100f );

		// A zero chance short-circuits, so no random number is drawn.
		if( accuracyChance > 0 && target.getScene().getRnd().nextFloat() < accuracyChance ) {
			doDodge( target, skill );
			return true;
		}

		return false;
	}

	/**
	 * The reaction is deferred through the scene's delayed actions. When it runs, it cancels
	 * casting, clears both action queues, stops sounds and plays the hit animation.
	 */
	public static void triggerHitReaction( final Unit targetUnit ) {
		targetUnit.getScene().addDelayedAction( new Runnable() {
			@Override
			public void run() {
				targetUnit.removeBuffs( CastingFreeze.class );
				targetUnit.cancelSkills();

				//Remove any actions that may be tying up the unit.
				targetUnit.clearSimActions( false );
				targetUnit.clearParallelSimActions( false );

				EventHelper.dispatchEvent( EventPool.createEntityStopSoundsEvent( targetUnit ) );
				EventHelper.dispatchEvent( EventPool.createEntityHitEvent( targetUnit ) );

				targetUnit.addSimAction( ActionPool.createAnimateAction( targetUnit, AnimationType.hit, 1 ) );
				AnimationElement sourceAnimElem = targetUnit.getAnimationElement();
				if( sourceAnimElem != null ) {
					float hitAnimDuration = sourceAnimElem.getAnimationLength( AnimationType.hit );

					// The length is truncated to whole seconds before conversion, so 0.6 s becomes
					// 0 ms and gets the full 800 ms pause, while 1.2 s becomes 1000 ms and gets
					// none.
					long newDelay = TimeUnit.SECONDS.toMillis( (long)hitAnimDuration );

					if( newDelay < hitTimeThreshold ) {
						targetUnit.addSimAction( ActionPool.createPauseAction( targetUnit, hitTimeThreshold - newDelay ) );
					}
				}
			}
		} );
	}

	/**
	 * Forced crits (mustCrit or GuaranteedCrit) skip the roll. Otherwise a unit-on-unit attack
	 * rolls against a chance from crit stat and target level, topped up by the Rabid Dragon buff.
	 * Sources that can't crit, and non-unit pairs, never crit.
	 */
	public static boolean tryCrit( Entity source, Entity target, DamageSource attack ) {
		boolean crit = false;
		float changeToCrit = 0f;

		if( attack.canCrit() ) {
			if( attack.mustCrit() ) {
				crit = true;
			} else if( source instanceof Unit && target instanceof Unit ) {
				Unit sourceUnit = (Unit)source;
				// Returns before any roll, so no random number is drawn and no automator event is
				// sent.
				if( sourceUnit.hasBuff( GuaranteedCrit.class ) ) {
					return true;
				}

				DamageSourceType damageSourceType = attack.getSourceType();

				if( damageSourceType != null ) {
					switch( damageSourceType ) {
						case PHYSICAL:
						// Physical and magic both use PHYSICAL_CRIT. The chance is crit/(crit +
						// 100 × target level): 500 crit against a level-50 target gives 500/5500 ≈
						// 0.09.
						case MAGIC:
							if( target instanceof Unit ) {
								float critStat = sourceUnit.getStat( StatType.PHYSICAL_CRIT );

								float defLevelMultiplier = 100.0f;

								float effectiveCrit = critStat;

								float enemyLevel = ( (Unit)target ).getData().getLevel();

								changeToCrit = effectiveCrit / ( effectiveCrit + defLevelMultiplier * enemyLevel );
							}
							break;
						default:
							// Do nothing.
					}
				}

				// Clamp the crit chance
				changeToCrit = com.badlogic.gdx.math.MathUtils.clamp( changeToCrit, 0, 1f );

				// Rabid Dragon adds a share of the remaining crit chance
				if( changeToCrit < 1 ) {
					// Adds a share of the remaining chance: a base of 0.2 with a 0.5 crit percent
					// becomes 0.2 + 0.5 × 0.8 = 0.6.
					RabidDragonTitanBuff rabidDragonTitanBuff = sourceUnit.getBuff( RabidDragonTitanBuff.class );
					if( rabidDragonTitanBuff != null ) {
						float rabidPercent = rabidDragonTitanBuff.getCritPercent();
						float availablePercent = 1 - changeToCrit;

						changeToCrit += rabidPercent * availablePercent;
					}
				}

				// Draws from the scene's generator on every non-forced roll, even when the chance
				// is 0.
				if( source.getScene().getRnd().nextFloat() < changeToCrit ) {
					crit = true;
				}

				// Only the combat automator tool receives the computed chance and outcome.
				if( BuildOptions.TOOL_MODE == ToolType.COMBAT_AUTOMATOR ) {
					EventHelper.dispatchEvent( new CritEvent( source, target, attack, changeToCrit, crit ) );
				}
			}
		}

		return crit;
	}
}
