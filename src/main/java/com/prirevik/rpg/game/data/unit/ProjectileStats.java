/*
 * Loads launch physics for each projectile type from a tab table into enum-keyed maps owned by one
 * singleton, and supplies fixed visual and targeting values through switch statements. The private
 * constructor hands the superclass a converter for row keys (ProjectileType) and one for column
 * keys (Col), creates the maps, and then calls parseStats. Parsing calls back into saveStat for
 * each cell, and into onMissingRow, which fills defaults for a type. The static getters read those
 * maps through INSTANCE, and the two angle getters convert to radians. The remaining getters are
 * hard-coded per-type tables, most of them scaled by a unit's display scale from DisplayDataUtil.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The generic arguments make ProjectileType the row key and Col the column key for the table that
 * GeneralStats parses. The private constructor means the only object is INSTANCE.
 */
public class ProjectileStats extends GeneralStats<ProjectileType, ProjectileStats.Col> {
    /**
     * Static initializers run in textual order, so this runs before the static block below. The
     * constructor and the parse callbacks therefore run while PROJECTILE_EFFECT is still null, and
     * they may only touch the instance maps.
     */
    private static final ProjectileStats INSTANCE = new ProjectileStats();
    /**
     * Holds the default particle effect for each projectile type when no item skin overrides it.
     * It is a plain HashMap, so a type with no entry yields null, and getProjectileEffect passes
     * that null on to its caller.
     */
    public static final Map<ProjectileType, ParticleType> PROJECTILE_EFFECT;
    /**
     * Gravity per projectile type, exactly as parsed from the table. getGravity returns it
     * unconverted.
     */
    private final EnumMap<ProjectileType, Float> GRAVITY;
    /**
     * Whether each projectile type homes, as parsed from the table or set by the missing-row
     * default.
     */
    private final EnumMap<ProjectileType, Boolean> HOMING;
    /**
     * Stored in degrees as read from the table. getMaxLaunchAngle converts to radians on every
     * read.
     */
    private final EnumMap<ProjectileType, Float> MAX_LAUNCH_ANGLE;
    /**
     * This initializer runs after super(...) returns and before the constructor body. The map
     * therefore already exists when parseStats starts filling it, just like the four maps assigned
     * in the constructor.
     */
    private final EnumMap<ProjectileType, Float> MAX_LAUNCH_SPEED = new EnumMap<ProjectileType, Float>(ProjectileType.class);
    private final EnumMap<ProjectileType, Float> MIN_LAUNCH_ANGLE;
    private final EnumMap<ProjectileType, Float> MIN_LAUNCH_SPEED = new EnumMap<ProjectileType, Float>(ProjectileType.class);

    static {
        // A raw HashMap is assigned to the final static field before the first put. Puts through
        // the local variable and puts through the field reach the same object.
        Map hashMap = new HashMap();
        PROJECTILE_EFFECT = hashMap;
        hashMap.put(ProjectileType.BOUNCING_LIGHTNING, ParticleType.HeroElectroYeti_lightning_hit_projectile2);
        PROJECTILE_EFFECT.put(ProjectileType.SNAKE_DRAGON_SONIC_WAVE, ParticleType.HeroSnakeDragon_concentric_ring_loop);
        PROJECTILE_EFFECT.put(ProjectileType.FAITH_HEALER_BOOK_2, ParticleType.HeroFaithHealer_ProjectileBook_glow);
        PROJECTILE_EFFECT.put(ProjectileType.DRAGON_LADY_DRAGON, ParticleType.HeroDragonLady_dragontrail);
        PROJECTILE_EFFECT.put(ProjectileType.DUST_DEVIL_0, ParticleType.HeroSandDragon_sandball_onlyfront);
        PROJECTILE_EFFECT.put(ProjectileType.DUST_DEVIL_1, ParticleType.HeroSandDragon_wind_blast);
        PROJECTILE_EFFECT.put(ProjectileType.DUST_DEVIL_2, ParticleType.HeroSandDragon_FirePlume);
        PROJECTILE_EFFECT.put(ProjectileType.DUST_DEVIL_3, ParticleType.HeroSandDragon_FirePlumeL);
        PROJECTILE_EFFECT.put(ProjectileType.DUST_DEVIL_4, ParticleType.HeroSandDragon_BigFireBall);
        PROJECTILE_EFFECT.put(ProjectileType.MOON_DRAKE_LIGHT_BEAM, ParticleType.HeroFairyDragon_LightBeamOnly);
        PROJECTILE_EFFECT.put(ProjectileType.MOON_DRAKE_ENERGY_BLUE, ParticleType.HeroFairyDragon_BlueBallEnergy);
        PROJECTILE_EFFECT.put(ProjectileType.MOON_DRAKE_ENERGY_RED, ParticleType.HeroFairyDragon_RedBallEnergy);
        PROJECTILE_EFFECT.put(ProjectileType.UNDERSTUDY_1, ParticleType.HeroApprentice_ThrustUpTrail);
        PROJECTILE_EFFECT.put(ProjectileType.UNDERSTUDY_2, ParticleType.HeroApprentice_Meteor);
        PROJECTILE_EFFECT.put(ProjectileType.DARK_DRACUL_0, ParticleType.HeroVampireDragon_PurpleWave);
        PROJECTILE_EFFECT.put(ProjectileType.DARK_DRACUL_1, ParticleType.HeroVampireDragon_SoulEnergy);
        PROJECTILE_EFFECT.put(ProjectileType.BRUTE_DRAGON_1, ParticleType.HeroBruteDragon_FirePlume);
        PROJECTILE_EFFECT.put(ProjectileType.BRUTE_DRAGON_2, ParticleType.HeroBruteDragon_GreenGas);
        PROJECTILE_EFFECT.put(ProjectileType.COSMIC_ELF_3, ParticleType.HeroVulcanElf_Torpedo);
        PROJECTILE_EFFECT.put(ProjectileType.CATAPULT_KNIGHT_0, ParticleType.HeroCatapultKnight_FireBallTrail);
        PROJECTILE_EFFECT.put(ProjectileType.CATAPULT_KNIGHT_2, ParticleType.HeroCatapultKnight_FireBall2Trail);
        PROJECTILE_EFFECT.put(ProjectileType.MEDUSA_1, ParticleType.HeroMedusa_SnakeLaser);
        PROJECTILE_EFFECT.put(ProjectileType.AQUATIC_1, ParticleType.HeroAquaticMan_Skill1Wave_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.BARDBARIAN_0, ParticleType.HeroBardbarian_AWaveB);
        PROJECTILE_EFFECT.put(ProjectileType.BONE_DRAGON_0, ParticleType.HeroBoneDragon_AttackSmoke_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.BONE_DRAGON_1, ParticleType.HeroBoneDragon_Skill1Smoke_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.BONE_DRAGON_2, ParticleType.HeroBoneDragon_Skill2Smoke_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_INFERNO_SPIDER_0, ParticleType.MonsterInfernoSpider_AttackFire_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.MAGIC_DRAGON_0, ParticleType.HeroMagicDragon_AttackBall_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.MAGIC_DRAGON_1, ParticleType.HeroMagicDragon_SKill1Ball_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.MAGIC_DRAGON_2, ParticleType.HeroMagicDragon_Skill2Ball_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.MAGIC_DRAGON_3, ParticleType.HeroMagicDragon_SKill3Ball_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.MAGIC_DRAGON_VICTORY, ParticleType.HeroMagicDragon_Victory_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.SHADOW_ASSASSIN_0, ParticleType.HeroShadowAssassin_AttackYKnifeProj);
        PROJECTILE_EFFECT.put(ProjectileType.SHADOW_ASSASSIN_2, ParticleType.HeroShadowAssassin_Skill2BKnifeProj);
        PROJECTILE_EFFECT.put(ProjectileType.SHADOW_ASSASSIN_3, ParticleType.HeroShadowAssassin_Skill3WKnifeProj);
        PROJECTILE_EFFECT.put(ProjectileType.GROOVY_DRUID_0, ParticleType.HeroGroovyDruid_AttackBee_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.GROOVY_DRUID_1, ParticleType.HeroGroovyDruid_HedgehogSpike_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.GROOVY_DRUID_2, ParticleType.HeroGroovyDruid_Skill2BeeSwarm_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_SCARECROW_0, ParticleType.MonsterScarecrow_PumpkinProj);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_0_0, ParticleType.HeroSpikeyDragon_AttackSpike_Proj1);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_0_1, ParticleType.HeroSpikeyDragon_AttackSpike_Proj2);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_0_2, ParticleType.HeroSpikeyDragon_AttackSpike_Proj3);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_0_3, ParticleType.HeroSpikeyDragon_AttackSpike_Proj4);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_0_4, ParticleType.HeroSpikeyDragon_AttackSpike_Proj5);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_1, ParticleType.HeroSpikeyDragon_Skill1Spike_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_2, ParticleType.HeroSpikeyDragon_Skill2Spike_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.SPIKEY_DRAGON_3, ParticleType.HeroSpikeyDragon_Skill3Spike_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.FROST_GIANT_0, ParticleType.HeroFrostGiant_AttackSBall_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.FROST_GIANT_1, ParticleType.HeroFrostGiant_Skill1SnowBreeze_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.FROST_GIANT_2, ParticleType.HeroFrostGiant_Skill2Icecle_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.DRUIDINATRIX_1, ParticleType.HeroDruidinatrix_Skill1Darts);
        PROJECTILE_EFFECT.put(ProjectileType.DRUIDINATRIX_3, ParticleType.HeroDruidinatrix_Skill3Energy_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.DWARVEN_ARCHER_2, ParticleType.HeroDwarvenArcher_Skill2_ArrowGreen);
        PROJECTILE_EFFECT.put(ProjectileType.RABID_DRAGON_0, ParticleType.HeroRabidDragon_AttackFireBallv2);
        PROJECTILE_EFFECT.put(ProjectileType.RABID_DRAGON_2, ParticleType.HeroRabidDragon_Skill2MachineGun);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_SQUID_SQUIRT, ParticleType.MonsterSquid_AttackInk_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_EVIL_WIZARD_BOMB, ParticleType.BosspitEvilWizard_ThrowHand);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_MUSHROOM_0, ParticleType.MonsterMushroom_AttackSpore);
        PROJECTILE_EFFECT.put(ProjectileType.SATYR_1, ParticleType.HeroSatyr_Skill1_arrowTrail);
        PROJECTILE_EFFECT.put(ProjectileType.SATYR_2, ParticleType.HeroSatyr_Skill2_ballTrail);
        PROJECTILE_EFFECT.put(ProjectileType.STORM_DRAGON_0, ParticleType.HeroStormDragon_AttackBolt);
        PROJECTILE_EFFECT.put(ProjectileType.STORM_DRAGON_1, ParticleType.HeroStormDragon_Skill1Tornado_Dust);
        PROJECTILE_EFFECT.put(ProjectileType.STORM_DRAGON_3, ParticleType.HeroStormDragon_Skill3Bolt);
        PROJECTILE_EFFECT.put(ProjectileType.SKELETON_KING_0, ParticleType.HeroSkeletonKing_Attack_Ink_proj);
        PROJECTILE_EFFECT.put(ProjectileType.SNIPER_WOLF_0, ParticleType.HeroSniperWolf_AttackEnemy_Proj);
        PROJECTILE_EFFECT.put(ProjectileType.PIRATE_0, ParticleType.HeroPirate_Attack_CannonBall);
        PROJECTILE_EFFECT.put(ProjectileType.PIRATE_1, ParticleType.HeroPirate_Skill1_WaterBullet);
        PROJECTILE_EFFECT.put(ProjectileType.PIRATE_3, ParticleType.HeroPirate_Skill3_AnchorTrail);
        PROJECTILE_EFFECT.put(ProjectileType.PIRATE_4, ParticleType.HeroPirate_Skill4_CannonBall);
        // PIRATE_4 and PIRATE_5 deliberately share one particle type, so changing one entry does
        // not change the other.
        PROJECTILE_EFFECT.put(ProjectileType.PIRATE_5, ParticleType.HeroPirate_Skill4_CannonBall);
        PROJECTILE_EFFECT.put(ProjectileType.DRAGZILLA_2, ParticleType.HeroDragzilla_Skill2_OrangeBlob_proj);
        PROJECTILE_EFFECT.put(ProjectileType.CYCLOPS_WIZARD_1, ParticleType.HeroCyclopsWizard_Skill1_lightning);
        PROJECTILE_EFFECT.put(ProjectileType.CYCLOPS_WIZARD_2, ParticleType.HeroCyclopsWizard_Skill2_Eball);
        PROJECTILE_EFFECT.put(ProjectileType.DOPPELGANGER_0, ParticleType.HeroDoppelganger_attack_proj);
        PROJECTILE_EFFECT.put(ProjectileType.DOPPELGANGER_2, ParticleType.HeroDoppelganger_skill2_push2);
        PROJECTILE_EFFECT.put(ProjectileType.DEEP_DRAGON_0, ParticleType.HeroDeepDragon_Attack_proj);
        PROJECTILE_EFFECT.put(ProjectileType.DEEP_DRAGON_3, ParticleType.HeroDeepDragon_Skill3_proj);
        PROJECTILE_EFFECT.put(ProjectileType.STOWAWAY_4, ParticleType.HeroStowaway_skill4_handglow);
        PROJECTILE_EFFECT.put(ProjectileType.PLANT_SOUL_1, ParticleType.HeroPlantSoul_skill1_blast);
        PROJECTILE_EFFECT.put(ProjectileType.VULTURE_DRAGON_2, ParticleType.HeroVultureDragon_skill4);
        PROJECTILE_EFFECT.put(ProjectileType.BANSHEE_0, ParticleType.HeroBanshee_skill0_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.BANSHEE_1, ParticleType.HeroBanshee_skill1);
        PROJECTILE_EFFECT.put(ProjectileType.RAGING_REVENANT_0, ParticleType.HeroRagingRevenant_attack);
        PROJECTILE_EFFECT.put(ProjectileType.RAGING_REVENANT_2, ParticleType.HeroRagingRevenant_skill2_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.SPECTRAL_DRAGON_0, ParticleType.HeroSpectralDragon_attack_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.SPECTRAL_DRAGON_1, ParticleType.HeroSpectralDragon_skill1_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.DUNGEON_MAN_1, ParticleType.HeroDungeonMan_skill1_D20);
        PROJECTILE_EFFECT.put(ProjectileType.DUNGEON_MAN_2, ParticleType.HeroDungeonMan_skill2_rat_running);
        PROJECTILE_EFFECT.put(ProjectileType.WEREDRAGON_0, ParticleType.HeroWereDragon_attack_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_LYING_LANTERN_1, ParticleType.MonsterLyingLantern_skill);
        PROJECTILE_EFFECT.put(ProjectileType.WEE_WITCH_0, ParticleType.HeroWeeWitch_attack);
        PROJECTILE_EFFECT.put(ProjectileType.WEE_WITCH_1, ParticleType.HeroWeeWitch_skill1_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.MISTRESS_MANICURE_0, ParticleType.HeroMistressManicure_attack_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.MISTRESS_MANICURE_3, ParticleType.HeroMistressManicure_skill3_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.VOID_WYVERN_2, ParticleType.HeroVoidWyvern_skill2_projectile);
        PROJECTILE_EFFECT.put(ProjectileType.TOMB_ANGEL_0, ParticleType.HeroTombAngel_Attack_Projectile);
        PROJECTILE_EFFECT.put(ProjectileType.TOMB_ANGEL_2, ParticleType.HeroTombAngel_Skill2_Projectile);
        PROJECTILE_EFFECT.put(ProjectileType.ETERNAL_ENCHANTER_0, ParticleType.HeroEternalEnchanter_Attack_Missile_Issue);
        PROJECTILE_EFFECT.put(ProjectileType.GRAND_HUNTRESS_3, ParticleType.HeroGrandHuntress_skill3_trail);
        PROJECTILE_EFFECT.put(ProjectileType.SOJOURNER_SORCERESS_0, ParticleType.HeroSojournerSorceress_Attack_Fireball);
        PROJECTILE_EFFECT.put(ProjectileType.SOJOURNER_SORCERESS_1, ParticleType.HeroSojournerSorceress_Skill1_fly);
        PROJECTILE_EFFECT.put(ProjectileType.SUN_SEEKER_1, ParticleType.HeroSunSeeker_Skill1_ballFollow);
        PROJECTILE_EFFECT.put(ProjectileType.STEPLADDER_BROTHERS_0, ParticleType.HeroStepladderBrothers_Attack_Hammer);
        PROJECTILE_EFFECT.put(ProjectileType.STEPLADDER_BROTHERS_1, ParticleType.HeroStepladderBrothers_Skill1_End_Flight);
        PROJECTILE_EFFECT.put(ProjectileType.STEPLADDER_BROTHERS_4, ParticleType.HeroStepladderBrothers_Skill4_Board);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_CRYSTAL_LIZARD_0, ParticleType.MonsterCrystalLizard_Attack_Hit);
        PROJECTILE_EFFECT.put(ProjectileType.UNRIPE_MYTHOLOGY_0, ParticleType.HeroUnripeMythology_Attack_Papaw);
        PROJECTILE_EFFECT.put(ProjectileType.BLACK_WING_1, ParticleType.HeroBlackWing_Skill1_Blade);
        PROJECTILE_EFFECT.put(ProjectileType.ANCIENT_DWARF_0, ParticleType.HeroAncientDwarf_Attack_Range_Hatchet);
        PROJECTILE_EFFECT.put(ProjectileType.ANCIENT_DWARF_4, ParticleType.HeroAncientDwarf_Skill4_Stone02);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ANUBIS_DRAGON_0, ParticleType.MonsterAnubisDragon_Attack_Drop);
        PROJECTILE_EFFECT.put(ProjectileType.SADISTIC_DANCER_2_1, ParticleType.HeroSadisticDancer_Skill2_End_02);
        PROJECTILE_EFFECT.put(ProjectileType.SADISTIC_DANCER_2_2, ParticleType.HeroSadisticDancer_Skill2_End_Shere);
        PROJECTILE_EFFECT.put(ProjectileType.WHITE_TIGRESS_0_0, ParticleType.HeroWhiteTiger_Attack_Line01);
        PROJECTILE_EFFECT.put(ProjectileType.WHITE_TIGRESS_0_1, ParticleType.HeroWhiteTiger_Attack_Line02);
        PROJECTILE_EFFECT.put(ProjectileType.WHITE_TIGRESS_0_2, ParticleType.HeroWhiteTiger_Attack_Line03);
        PROJECTILE_EFFECT.put(ProjectileType.WHITE_TIGRESS_3, ParticleType.HeroWhiteTiger_Skill3_Ballistic);
        PROJECTILE_EFFECT.put(ProjectileType.VERMILION_PRIESTESS_0, ParticleType.HeroVermilionBird_Attack_FireFlight);
        PROJECTILE_EFFECT.put(ProjectileType.VERMILION_PRIESTESS_1, ParticleType.HeroVermilionBird_Skill1_Sprint);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_0_0, ParticleType.MonsterBlueDragon_Attack_Water);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_0_1, ParticleType.MonsterBlueDragon_Attack_WaterSpray);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_0_2, ParticleType.MonsterBlueDragon_Attack_Hit);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_1_0, ParticleType.MonsterBlueDragon_Skill1_Gather);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_1_1, ParticleType.MonsterBlueDragon_Skill1_SwordRain);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_ABYSS_DRAGON_2_0, ParticleType.MonsterBlueDragon_Skill2_buff);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_BOSS_ANUBIS_DRAGON_0, ParticleType.MonsterBossAnubisDragon_Attack_Drop);
        PROJECTILE_EFFECT.put(ProjectileType.PCH_ANUBIS_DRAGON_0, ParticleType.HeroPchAnubisDragon_Attack_Drop);
        PROJECTILE_EFFECT.put(ProjectileType.PCH_ANUBIS_DRAGON_1, ParticleType.HeroPchAnubisDragon_Skill1_Drop2);
        PROJECTILE_EFFECT.put(ProjectileType.UNDERSTUDY_6, ParticleType.HeroApprentice_Skill6_Absorb);
        PROJECTILE_EFFECT.put(ProjectileType.DEEP_DRAGON_6, ParticleType.HeroDeepDragon_Skill6_Green_Absorb);
        PROJECTILE_EFFECT.put(ProjectileType.NPC_SINISTER_ASSAILANT_1, ParticleType.MonsterSinisterAssailant_Skill1_Ballistic);
        PROJECTILE_EFFECT.put(ProjectileType.DARK_HERO_1, ParticleType.HeroDarkHero_Skill1_End_Ballistic);
        PROJECTILE_EFFECT.put(ProjectileType.DARK_HERO_2, ParticleType.HeroDarkHero_Skill2_Ballistic_01);
    }

    /**
     * The order here matters. The four maps must be assigned before parseStats, because parsing
     * calls saveStat and onMissingRow, which put into all six maps. Moving parseStats earlier
     * would hit null maps and throw NullPointerException.
     */
    private ProjectileStats() {
        // The first converter maps row-key strings to ProjectileType constants and the second maps
        // column headers to Col constants. Both are cast to the raw Converter type to fit the
        // superclass constructor.
        super((Converter) new EnumConverter(ProjectileType.class), (Converter) new EnumConverter(Col.class));
        this.MAX_LAUNCH_ANGLE = new EnumMap<ProjectileType, Float>(ProjectileType.class);
        this.MIN_LAUNCH_ANGLE = new EnumMap<ProjectileType, Float>(ProjectileType.class);
        this.GRAVITY = new EnumMap<ProjectileType, Float>(ProjectileType.class);
        this.HOMING = new EnumMap<ProjectileType, Boolean>(ProjectileType.class);
        // Reads the named table. Every value it finds reaches this class only through saveStat and
        // onMissingRow.
        parseStats("projectilestats.tab");
    }

    /**
     * Returns the single eagerly built instance, which is the same object all the static getters
     * read from.
     */
    public static ProjectileStats get() {
        return INSTANCE;
    }

    /**
     * The map value is a boxed Float. If no entry was ever stored for this type, get returns null
     * and the floatValue call throws NullPointerException.
     */
    public static float getGravity(ProjectileType projectileType) {
        return INSTANCE.GRAVITY.get(getInternalType(projectileType)).floatValue();
    }

    /**
     * Returns its argument unchanged. Every table lookup in this class passes through it, so it is
     * the single place where the lookup key is chosen.
     */
    private static ProjectileType getInternalType(ProjectileType projectileType) {
        return projectileType;
    }

    /**
     * Multiplies the stored degrees by pi/180 to get radians. For example, the default 90 becomes
     * about 1.5708, and 45 becomes about 0.7854.
     */
    public static float getMaxLaunchAngle(ProjectileType projectileType) {
        return INSTANCE.MAX_LAUNCH_ANGLE.get(getInternalType(projectileType)).floatValue() * 0.017453292f;
    }

    /**
     * Returned in the table's own units with no conversion. A type given only the missing-row
     * default reads 750, while a blank table cell reads 4000.
     */
    public static float getMaxLaunchSpeed(ProjectileType projectileType) {
        return INSTANCE.MAX_LAUNCH_SPEED.get(getInternalType(projectileType)).floatValue();
    }

    /**
     * Same degree-to-radian conversion as the max angle. The default 0 stays 0, and 30 becomes
     * about 0.5236.
     */
    public static float getMinLaunchAngle(ProjectileType projectileType) {
        return INSTANCE.MIN_LAUNCH_ANGLE.get(getInternalType(projectileType)).floatValue() * 0.017453292f;
    }

    /**
     * Like the max speed, this is unconverted. It defaults to 750 for a missing row and to 2500
     * for a blank cell.
     */
    public static float getMinLaunchSpeed(ProjectileType projectileType) {
        return INSTANCE.MIN_LAUNCH_SPEED.get(getInternalType(projectileType)).floatValue();
    }

    /**
     * The five listed types get half the pitch multiplier. Every other type, including any added
     * later, gets 1.0.
     */
    public static float getPitchMultiplier(ProjectileType projectileType) {
        switch (projectileType) {
            case DRAGON_LADY_DRAGON:
            case FROST_GIANT_2:
            case STORM_DRAGON_0:
            case STORM_DRAGON_3:
            case PIRATE_1:
                return 0.5f;
            default:
                return 1.0f;
        }
    }

    /**
     * Ignores its argument and always returns 0.
     */
    public static float getPitchRotationSpeed(ProjectileType projectileType) {
        return 0.0f;
    }

    /**
     * An item skin can swap in a different particle. A null itemType, a skin not listed, or a
     * listed skin whose inner switch has no case for this projectile all fall back to the base map
     * at the end. A null result means no particle; it is returned either directly by the first
     * three skins or by the map for unmapped types.
     */
    public static ParticleType getProjectileEffect(ProjectileType projectileType, ItemType itemType) {
        if (itemType != null) {
            // Switching on a null enum would throw NullPointerException, which is why the null
            // check above guards this switch.
            switch (itemType) {
                // For these three skins every projectile type returns null, so the base map is
                // never consulted, even for types that have an entry there.
                case SKIN_DOPPELGANGER_MOLTEN:
                case SKIN_MOON_DRAKE_MECHA:
                case SKIN_SKELETON_KING_ASCENDANT:
                    return null;
                // Only VOID_WYVERN_2 is remapped under this skin. Any other projectile breaks out
                // of the switch and uses the base map.
                case SKIN_VOID_WYVERN_MASTERY:
                    if (projectileType == ProjectileType.VOID_WYVERN_2) {
                        return ParticleType.HeroVoidWyvernMastery_Skill2_Projectile;
                    }
                    break;
                // Returns the skin particle whatever the projectileType is, with no inner check.
                case SKIN_DRAGON_LADY_SPACE_KNIGHT:
                    return ParticleType.HeroDragonLady_Skill1_Dragon_skin_Spaceknight;
                case SKIN_VOID_WYVERN_IMAGINATION:
                    // Like the space-knight skin, this applies to every projectile type, not only
                    // VOID_WYVERN_2.
                    return ParticleType.HeroVoidWyvern_skill2_projectile_imagination;
                // For example, with this skin GROOVY_DRUID_1 gets the tailing particle,
                // GROOVY_DRUID_0 or _2 gets the flight particle, and any other type falls back to
                // PROJECTILE_EFFECT.
                case SKIN_GROOVY_DRUID_DISCO:
                    switch (projectileType) {
                        case GROOVY_DRUID_0:
                        case GROOVY_DRUID_2:
                            return ParticleType.HeroGroovyDruid_Flight_skin_disco;
                        case GROOVY_DRUID_1:
                            return ParticleType.HeroGroovyDruid_Tailing_skin_disco;
                    }
                    break;
                case SKIN_TOMB_ANGEL_USERCONTEST:
                    // A single-case inner switch: any projectile other than the named one breaks
                    // out and falls back to the base map. The mecha skins below follow the same
                    // pattern.
                    switch (projectileType) {
                        case TOMB_ANGEL_2:
                            return ParticleType.HeroTombAngel_Skill2_Projectile_skin_usercontest;
                    }
                    break;
                case SKIN_ANCIENT_DWARF_MECHA:
                    switch (projectileType) {
                        case ANCIENT_DWARF_0:
                            return ParticleType.HeroAncientDwarf_Attack_Range_Hatchet_skin_ancient_dwarf_mecha;
                    }
                    break;
                case SKIN_BLACK_WING_MECHA:
                    switch (projectileType) {
                        case BLACK_WING_1:
                            return ParticleType.HeroBlackWing_Skill1_Blade_skin_black_wing_mecha;
                    }
                    break;
                case SKIN_DUNGEON_MAN_MECHA:
                    // Two projectile types are remapped under this skin. Any other type breaks out
                    // to the base map.
                    switch (projectileType) {
                        case DUNGEON_MAN_1:
                            return ParticleType.HeroDungeonMan_skill1_D20_skin_dungeon_man_mecha;
                        case DUNGEON_MAN_2:
                            return ParticleType.HeroDungeonMan_skill2_rat_running_skin_dungeon_man_mecha;
                    }
                    break;
                case SKIN_SADISTIC_DANCER_MECHA:
                    switch (projectileType) {
                        case SADISTIC_DANCER_2_1:
                            return ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill2_End_02;
                        case SADISTIC_DANCER_2_2:
                            return ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill2_End_Shere;
                    }
                    // falls through to the snow skin check
                case SKIN_SUN_SEEKER_SNOW:
                    switch (projectileType) {
                        case SUN_SEEKER_1:
                            return ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill1_ballFollow;
                    }
                    break;
            }
        }
        // Fallback for every path that did not return above. For example, CENTAUR_OF_ATTENTION_0
        // has no entry in PROJECTILE_EFFECT, so it yields null here.
        return PROJECTILE_EFFECT.get(projectileType);
    }

    /**
     * f is the caller's base scale. Most cases multiply f by the owning unit's display scale times
     * a per-type factor, and the default returns f unchanged. For example, FROST_GIANT_0 with a
     * unit scale of 0.8 and f = 1 gives 1 × 0.8 × 2.0 = 1.6.
     */
    public static float getProjectileScale(ProjectileType projectileType, float f) {
        float f2 = f;
        switch (projectileType) {
            case GROOVY_DRUID_1:
                // getUnitScale is evaluated on each call, so a change in DisplayDataUtil's value
                // shows up here without any caching.
                return f * (DisplayDataUtil.getUnitScale(UnitType.GROOVY_DRUID) * 1.25f);
            case TOMB_ANGEL_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.TOMB_ANGEL) * 0.2f);
            case SUN_SEEKER_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SUN_SEEKER) * 3.0f);
            case CENTAUR_OF_ATTENTION_0:
            case CENTAUR_OF_ATTENTION_2:
            case CENTAUR_OF_ATTENTION_6:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CENTAUR_OF_ATTENTION) * 2.5f);
            case CENTAUR_OF_ATTENTION_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CENTAUR_OF_ATTENTION) * 3.5f);
            case CENTAUR_OF_ATTENTION_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CENTAUR_OF_ATTENTION) * 3.5f);
            // These three types multiply f by 3 without any unit display scale.
            case WILDLING_ARCHER_0:
            case WILDLING_SNIPER_0:
            case MYSTIC_WILDLING_0:
                return f * 3.0f;
            case FROST_GIANT_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.FROST_GIANT) * 2.0f);
            case CATAPULT_KNIGHT_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CATAPULT_KNIGHT) * 2.5f);
            case CATAPULT_KNIGHT_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CATAPULT_KNIGHT) * 0.75f);
            case CATAPULT_KNIGHT_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CATAPULT_KNIGHT) * 2.25f);
            case CATAPULT_KNIGHT_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.CATAPULT_KNIGHT) * 1.75f);
            case DOPPELGANGER_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.DOPPELGANGER) * 4.0f);
            case KARAOKE_KING_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.KARAOKE_KING) * 2.0f);
            case KARAOKE_KING_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.KARAOKE_KING) * 2.0f);
            case STEPLADDER_BROTHERS_4:
                return f * (DisplayDataUtil.getUnitScale(UnitType.STEPLADDER_BROTHERS) * 2.0f);
            case UNRIPE_MYTHOLOGY_0:
            case UNRIPE_MYTHOLOGY_1:
            case UNRIPE_MYTHOLOGY_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.UNRIPE_MYTHOLOGY) * 2.0f);
            case FAITH_HEALER_BOOK_1:
                return f * DisplayDataUtil.getUnitScale(UnitType.FAITH_HEALER);
            case FAITH_HEALER_BOOK_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.FAITH_HEALER) * 1.5f);
            // DRAGON_LADY_DRAGON does not use f: its size depends only on the unit scale. For
            // example, a scale of 0.4 gives 2.0 whatever f is.
            case DRAGON_LADY_DRAGON:
                return DisplayDataUtil.getUnitScale(UnitType.DRAGON_LADY) * 5.0f;
            case NPC_FIREBALL:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_FIRE_IMP) * 2.5f);
            case MOON_DRAKE_LIGHT_BEAM:
                return f * (DisplayDataUtil.getUnitScale(UnitType.MOON_DRAKE) * 4.0f);
            // UNDERSTUDY_1_HAND scales only by f, with no unit display scale.
            case UNDERSTUDY_1_HAND:
                return f * 1.2f;
            // UNDERSTUDY_0 always returns the constant 2.25 and ignores f.
            case UNDERSTUDY_0:
                return 2.25f;
            case DUST_DEVIL_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.DUST_DEVIL) * 2.5f);
            case BRUTE_DRAGON_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SNAP_DRAGON) * 2.0f);
            case SHADOW_ASSASSIN_0:
            case SHADOW_ASSASSIN_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SHADOW_ASSASSIN) * 1.75f);
            case SHADOW_ASSASSIN_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SHADOW_ASSASSIN) * 1.25f);
            case SPIKEY_DRAGON_1:
            case SPIKEY_DRAGON_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SPIKEY_DRAGON) * 2.25f);
            case FROST_GIANT_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.FROST_GIANT) * 3.0f);
            case DRUIDINATRIX_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.DRUIDINATRIX) * 2.0f);
            case DWARVEN_ARCHER_0:
            case DWARVEN_ARCHER_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.DWARVEN_ARCHER) * 6.0f);
            case NPC_GOLD_COLOSSUS_GOLD:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_GOLD_COLOSSUS) * 0.5f);
            case RABID_DRAGON_0:
            case RABID_DRAGON_2:
                return f * DisplayDataUtil.getUnitScale(UnitType.RABID_DRAGON);
            case NPC_SQUID_SQUIRT:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_SQUID) * 2.0f);
            case NPC_GIANT_PLANT_SPEW_POISON:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_GIANT_PLANT) * 0.25f);
            case NPC_MUSHROOM_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_MUSHROOM) * 4.0f);
            case SATYR_1:
            case SATYR_2:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SATYR) * 1.5f);
            case STORM_DRAGON_0:
            case STORM_DRAGON_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.STORM_DRAGON) * 3.0f);
            case GENIE_0:
            case GENIE_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.GENIE) * 1.35f);
            case PIRATE_1:
                return f * (DisplayDataUtil.getUnitScale(UnitType.PIRATE) * 2.75f);
            case PIRATE_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.PIRATE) * 2.0f);
            case NPC_EYEBALL_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_EYEBALL) * 2.0f);
            case DEEP_DRAGON_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.DEEP_DRAGON) * 0.5f);
            case STOWAWAY_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.STOWAWAY) * 0.5f);
            case GENIE_TITAN:
                return f * 2.0f;
            // All twelve spectral types, including the four skin variants, share one factor of 2
            // on the SPECTRAL_DRAGON unit scale.
            case SPECTRAL_DRAGON_2_0:
            case SPECTRAL_DRAGON_2_1:
            case SPECTRAL_DRAGON_2_2:
            case SPECTRAL_DRAGON_2_3:
            case SPECTRAL_DRAGON_2_4:
            case SPECTRAL_DRAGON_2_5:
            case SPECTRAL_DRAGON_2_6:
            case SPECTRAL_DRAGON_2_7:
            case SPECTRAL_DRAGON_2_0_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_1_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_2_SKIN_REDDRAGON:
            case SPECTRAL_DRAGON_2_3_SKIN_REDDRAGON:
                return f * (DisplayDataUtil.getUnitScale(UnitType.SPECTRAL_DRAGON) * 2.0f);
            case NPC_PLAGUE_SKULKER_1_RAT1:
            case NPC_PLAGUE_SKULKER_1_RAT2:
            case NPC_PLAGUE_SKULKER_1_RAT3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.NPC_PLAGUE_SKULKER) * 4.0f);
            // A factor of 60 on the unit scale. For example, with a unit scale of 0.05 and f = 1
            // the result is 3.0.
            case TRIPLE_THREAT_3:
                return f * (DisplayDataUtil.getUnitScale(UnitType.TRIPLE_THREAT) * 60.0f);
            case BLACK_WING_0:
                return f * (DisplayDataUtil.getUnitScale(UnitType.BLACK_WING) * 6.0f);
            case NPC_KING_IMP_0:
                f2 = f * (DisplayDataUtil.getUnitScale(UnitType.NPC_KING_IMP) * 2.5f);
                break;
            // WHITE_TIGRESS_1 breaks out with f2 still equal to f, so the shared return computes f
            // × WHITE_TIGRESS scale × 5. For example, f = 1 and a scale of 0.4 give 2.0.
            case WHITE_TIGRESS_1:
                break;
            // Any type not listed keeps the caller's scale unchanged.
            default:
                return f;
        }
        return f2 * (DisplayDataUtil.getUnitScale(UnitType.WHITE_TIGRESS) * 5.0f);
    }

    /**
     * Returns a proximity distance multiplied by the caller's factor f. Listed types use a fixed
     * base distance, most of them multiplied by a unit's display scale, and everything else uses
     * 132 × f.
     */
    public static float getProximityRange(ProjectileType projectileType, float f) {
        switch (projectileType) {
            case TOMB_ANGEL_2:
                // For example, a TOMB_ANGEL scale of 0.5 and f = 1 give 80 × 0.5 × 1 = 40.
                return 80.0f * DisplayDataUtil.getUnitScale(UnitType.TOMB_ANGEL) * f;
            case ANCIENT_DWARF_0:
            case ANCIENT_DWARF_4:
                return DisplayDataUtil.getUnitScale(UnitType.ANCIENT_DWARF) * 200.0f * f;
            case DUNGEON_MAN_1:
                return 4.0f * DisplayDataUtil.getUnitScale(UnitType.DUNGEON_MAN) * f;
            case SUN_SEEKER_1:
                return DisplayDataUtil.getUnitScale(UnitType.SUN_SEEKER) * 500.0f * f;
            case CENTAUR_OF_ATTENTION_0:
            case CENTAUR_OF_ATTENTION_2:
            case CENTAUR_OF_ATTENTION_6:
                return DisplayDataUtil.getUnitScale(UnitType.CENTAUR_OF_ATTENTION) * 250.0f * f;
            case CENTAUR_OF_ATTENTION_1:
            case CENTAUR_OF_ATTENTION_3:
                return DisplayDataUtil.getUnitScale(UnitType.CENTAUR_OF_ATTENTION) * 500.0f * f;
            case NPC_AOE_PHYS_CRYSTAL:
            case NPC_AOE_MAGIC_CRYSTAL:
                return DisplayDataUtil.getUnitScale(UnitType.NPC_CRYSTAL_GOLEM) * 500.0f * f;
            // The fixed-distance cases from here on use only f, with no unit display scale.
            case UNDERSTUDY_2:
                return 20.0f * f;
            case WILDLING_ARCHER_0:
            case WILDLING_SNIPER_0:
            case MYSTIC_WILDLING_0:
                return 250.0f * DisplayDataUtil.getUnitScale(UnitType.NPC_WILDLING_ARCHER) * f;
            case BARDBARIAN_0:
                return 400.0f * f;
            // These six types share a plain 180 × f, so with f = 1 the range is 180.
            case DARK_DRACUL_0:
            case FROST_GIANT_0:
            case PIRATE_0:
            case PIRATE_4:
            case PIRATE_5:
            case SNIPER_WOLF_0:
                return 180.0f * f;
            case SPIKEY_DRAGON_0_3:
                return 264.0f * f;
            case SPIKEY_DRAGON_3:
                return 600.0f * f;
            // These five share one formula based on the CATAPULT_KNIGHT display scale.
            case CATAPULT_KNIGHT_0:
            case CATAPULT_KNIGHT_1:
            case CATAPULT_KNIGHT_2:
            case CATAPULT_KNIGHT_3:
            case GRAND_HUNTRESS_3:
                return DisplayDataUtil.getUnitScale(UnitType.CATAPULT_KNIGHT) * 500.0f * f;
            case COSMIC_ELF_3:
                return DisplayDataUtil.getUnitScale(UnitType.COSMIC_ELF) * 200.0f * f;
            case DOPPELGANGER_2:
                return DisplayDataUtil.getUnitScale(UnitType.DOPPELGANGER) * 200.0f * f;
            case DUNGEON_MAN_0:
                return 250.0f * DisplayDataUtil.getUnitScale(UnitType.DUNGEON_MAN) * f;
            case SOJOURNER_SORCERESS_0:
            case SOJOURNER_SORCERESS_1:
                return 280.0f * DisplayDataUtil.getUnitScale(UnitType.SOJOURNER_SORCERESS) * f;
            case KARAOKE_KING_0:
            case KARAOKE_KING_2:
                // Computed in double and narrowed back to float. For example, a scale of 0.5 and f
                // = 2 give 0.5 × 200 × 2 = 200.0.
                return (float) (f * (DisplayDataUtil.getUnitScale(UnitType.KARAOKE_KING) * 200.0d));
            case STEPLADDER_BROTHERS_1:
                return DisplayDataUtil.getUnitScale(UnitType.STEPLADDER_BROTHERS) * 500.0f * f;
            case STEPLADDER_BROTHERS_4:
                return (float) (f * (DisplayDataUtil.getUnitScale(UnitType.STEPLADDER_BROTHERS) * 200.0d));
            case UNRIPE_MYTHOLOGY_0:
            case UNRIPE_MYTHOLOGY_1:
                return 160.0f * DisplayDataUtil.getUnitScale(UnitType.UNRIPE_MYTHOLOGY) * f;
            case UNRIPE_MYTHOLOGY_3:
                return 200.0f * DisplayDataUtil.getUnitScale(UnitType.UNRIPE_MYTHOLOGY) * f;
            // Any unlisted type gets 132 × f. With f = 1 that is 132, and with f = 2 it is 264,
            // the same as SPIKEY_DRAGON_0_3 at f = 1.
            default:
                return 132.0f * f;
        }
    }

    /**
     * Returns true only for the fifteen types listed below and false for all others, including
     * types added to ProjectileType later.
     */
    public static boolean getTargetsGround(ProjectileType projectileType) {
        switch (projectileType) {
            case GROOVY_DRUID_1:
            case DUNGEON_MAN_1:
            case UNDERSTUDY_2:
            case PIRATE_5:
            case CATAPULT_KNIGHT_0:
            case CATAPULT_KNIGHT_1:
            case CATAPULT_KNIGHT_2:
            case CATAPULT_KNIGHT_3:
            case SPIKEY_DRAGON_1:
            case SPIKEY_DRAGON_2:
            case PIRATE_3:
            case TRIPLE_THREAT_3:
            case UNDERSTUDY_1:
            case DRAGZILLA_2:
            case PLAGUE_ENTREPRENEUR_2:
                return true;
            default:
                return false;
        }
    }

    /**
     * A missing entry makes unboxing throw NullPointerException. A missing row gives true, and a
     * table cell reads true only when its text is "true" in any case.
     */
    public static boolean isHoming(ProjectileType projectileType) {
        return INSTANCE.HOMING.get(getInternalType(projectileType)).booleanValue();
    }

    /**
     * An empty string yields the fallback. Any other text goes to Float.parseFloat, which trims
     * surrounding whitespace and throws NumberFormatException on malformed text. A cell of just
     * spaces has length above 0, trims to empty and therefore throws rather than using the
     * fallback.
     */
    private static Float safeFloatParse(String str, float f) {
        return (str.length() == 0) ? Float.valueOf(f) : Float.valueOf(Float.parseFloat(str));
    }

    /**
     * Puts a default into all six maps for the given type, so the getters find a value for it. The
     * string argument is not read here.
     */
    @Override
    protected void onMissingRow(String str, ProjectileType projectileType) {
        this.MIN_LAUNCH_ANGLE.put(projectileType, Float.valueOf(0.0f));
        this.MAX_LAUNCH_ANGLE.put(projectileType, Float.valueOf(90.0f));
        // Both speeds default to 750 here, unlike the blank-cell fallbacks in saveStat (2500 and
        // 4000). A type with no row and a row with blank speed cells therefore launch at different
        // speeds.
        this.MIN_LAUNCH_SPEED.put(projectileType, Float.valueOf(750.0f));
        this.MAX_LAUNCH_SPEED.put(projectileType, Float.valueOf(750.0f));
        this.GRAVITY.put(projectileType, Float.valueOf(0.0f));
        // A missing row makes the type homing, whereas a present row with a blank HOMING cell
        // parses to false.
        this.HOMING.put(projectileType, Boolean.valueOf(true));
    }

    /**
     * Called with the raw text of one cell; col decides which map receives the parsed value for
     * this projectile type.
     */
    @Override
    protected void saveStat(ProjectileType projectileType, Col col, String str) {
        switch (col) {
            case MIN_LAUNCH_SPEED:
                // A blank cell stores 2500; text such as "1200" stores 1200.
                this.MIN_LAUNCH_SPEED.put(projectileType, safeFloatParse(str, 2500.0f));
                return;
            case MAX_LAUNCH_SPEED:
                // A blank cell stores 4000, which is above the blank-cell minimum of 2500.
                this.MAX_LAUNCH_SPEED.put(projectileType, safeFloatParse(str, 4000.0f));
                return;
            case MIN_LAUNCH_ANGLE:
                // The angle fallbacks of 0 and 90 degrees match those in onMissingRow.
                this.MIN_LAUNCH_ANGLE.put(projectileType, safeFloatParse(str, 0.0f));
                return;
            case MAX_LAUNCH_ANGLE:
                this.MAX_LAUNCH_ANGLE.put(projectileType, safeFloatParse(str, 90.0f));
                return;
            case GRAVITY:
                // Unlike the four columns above, gravity has no blank fallback. An empty cell
                // reaches Float.parseFloat and throws NumberFormatException.
                this.GRAVITY.put(projectileType, Float.valueOf(Float.parseFloat(str)));
                return;
            case HOMING:
                // Boolean.parseBoolean returns true only for "true", ignoring case. Blank, "1" or
                // "yes" all store false.
                this.HOMING.put(projectileType, Boolean.valueOf(Boolean.parseBoolean(str)));
                return;
            // Every Col constant has its own case above, so this branch only matters if constants
            // are added to Col.
            default:
                return;
        }
    }

    /**
     * These are the columns this class stores. Header text is converted to these constants by the
     * EnumConverter given to the superclass, and the switch in saveStat matches on them by name,
     * not by order.
     */
    public enum Col {
        MIN_LAUNCH_SPEED,
        MAX_LAUNCH_SPEED,
        MIN_LAUNCH_ANGLE,
        MAX_LAUNCH_ANGLE,
        GRAVITY,
        HOMING
    }
}
