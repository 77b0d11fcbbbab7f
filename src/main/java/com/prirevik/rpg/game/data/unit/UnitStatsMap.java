/*
 * Builds, once, the table from each unit type to its per-unit stats object. Each named type is
 * paired with the instance its stats class's get() returns, then every enum constant still absent
 * is pointed at the shared default from UnitStats. UnitStats constructs one of these in its static
 * initializer and answers getStats and getUnitStatClasses from it, so the map is complete before
 * any lookup. As an EnumMap, it stores entries in an array by ordinal and iterates them in the
 * declaration order of UnitType, whatever order the puts below take.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumMap;

/**
 * Maps every UnitType to its base stats; once the constructor finishes, each constant of the enum
 * has an entry, so a lookup by a UnitType from this map never returns null.
 */
final class UnitStatsMap extends EnumMap<UnitType, BaseUnitStats> {
    /**
     * The raw Class is passed straight to EnumMap, which throws if it is null and rejects keys of
     * any other enum type on put, so callers must pass UnitType.class.
     */
    UnitStatsMap(final Class enumType) {
        // Runs while UnitStats is still initializing, so UnitStats.getDefaultStats works here only
        // because DEFAULT_STATS is declared above UNIT_STATS.
        super(enumType);
        // Each put replaces any earlier value for the same key, so listing a type twice keeps only
        // the last entry; the order of these lines matters for nothing else.
        this.put(UnitType.ELECTROYETI, ElectroyetiStats.get());
        // Every get() in this list runs during UnitStats initialization. One that read a UnitStats
        // static declared after UNIT_STATS, such as PROMOTION_STATS, would see null there. An
        // exception thrown by any of them fails the initialization of UnitStats as a whole. Each
        // key appears once in the list, so no put here replaces another.
        this.put(UnitType.MEDUSA, MedusaStats.get());
        this.put(UnitType.FAITH_HEALER, FaithHealerStats.get());
        this.put(UnitType.DARK_DRACUL, DarkDraculStats.get());
        this.put(UnitType.COSMIC_ELF, CosmicElfStats.get());
        this.put(UnitType.ROLLER_WARRIOR, RollerWarriorStats.get());
        this.put(UnitType.DRAGON_LADY, DragonLadyStats.get());
        this.put(UnitType.CENTAUR_OF_ATTENTION, CentaurOfAttentionStats.get());
        this.put(UnitType.UNSTABLE_UNDERSTUDY, UnstableUnderstudyStats.get());
        this.put(UnitType.MOON_DRAKE, MoonDrakeStats.get());
        this.put(UnitType.POLEMASTER, PolemasterStats.get());
        this.put(UnitType.CATAPULT_KNIGHT, CatapultKnightStats.get());
        this.put(UnitType.BARDBARIAN, BardbarianStats.get());
        this.put(UnitType.SHADOW_ASSASSIN, ShadowAssassinStats.get());
        this.put(UnitType.DUST_DEVIL, DustDevilStats.get());
        this.put(UnitType.SNAP_DRAGON, SnapDragonStats.get());
        this.put(UnitType.HYDRA, HydraStats.get());
        this.put(UnitType.SAVAGE_CUTIE, SavageCutieStats.get());
        this.put(UnitType.ZOMBIE_SQUIRE, ZombieSquireStats.get());
        this.put(UnitType.MAGIC_DRAGON, MagicDragonStats.get());
        this.put(UnitType.AQUATIC_MAN, AquaticManStats.get());
        this.put(UnitType.CRIMSON_WITCH, CrimsonWitchStats.get());
        this.put(UnitType.NINJA_DWARF, NinjaDwarfStats.get());
        this.put(UnitType.BROZERKER, BrozerkerStats.get());
        this.put(UnitType.GROOVY_DRUID, GroovyDruidStats.get());
        this.put(UnitType.BONE_DRAGON, BoneDragonStats.get());
        this.put(UnitType.SPIKEY_DRAGON, SpikeyDragonStats.get());
        this.put(UnitType.FROST_GIANT, FrostGiantStats.get());
        this.put(UnitType.MINOTAUR, MinotaurStats.get());
        this.put(UnitType.DARK_HORSE, DarkHorseStats.get());
        this.put(UnitType.DRUIDINATRIX, DruidinatrixStats.get());
        this.put(UnitType.ORC_MONK, OrcMonkStats.get());
        this.put(UnitType.DWARVEN_ARCHER, DwarvenArcherStats.get());
        this.put(UnitType.RABID_DRAGON, RabidDragonStats.get());
        this.put(UnitType.SKELETON_KING, SkeletonKingStats.get());
        this.put(UnitType.SATYR, SatyrStats.get());
        this.put(UnitType.STORM_DRAGON, StormDragonStats.get());
        this.put(UnitType.UNICORGI, UnicorgiStats.get());
        this.put(UnitType.SNIPER_WOLF, SniperWolfStats.get());
        this.put(UnitType.GENIE, GenieStats.get());
        this.put(UnitType.DRAGZILLA, DragzillaStats.get());
        this.put(UnitType.PIRATE, PirateStats.get());
        this.put(UnitType.DEMON_TOTEM, DemonTotemStats.get());
        this.put(UnitType.CYCLOPS_WIZARD, CyclopsWizardStats.get());
        this.put(UnitType.DEEP_DRAGON, DeepDragonStats.get());
        this.put(UnitType.DOPPELGANGER, DoppelgangerStats.get());
        this.put(UnitType.KRAKEN_KING, KrakenKingStats.get());
        this.put(UnitType.STOWAWAY, StowawayStats.get());
        this.put(UnitType.CURSED_STATUE, CursedStatueStats.get());
        this.put(UnitType.PLANT_SOUL, PlantSoulStats.get());
        this.put(UnitType.SPIDER_QUEEN, SpiderQueenStats.get());
        this.put(UnitType.VULTURE_DRAGON, VultureDragonStats.get());
        this.put(UnitType.BANSHEE, BansheeStats.get());
        this.put(UnitType.RAGING_REVENANT, RagingRevenantStats.get());
        this.put(UnitType.SILENT_SPIRIT, SilentSpiritStats.get());
        this.put(UnitType.SPECTRAL_DRAGON, SpectralDragonStats.get());
        this.put(UnitType.DUNGEON_MAN, DungeonManStats.get());
        this.put(UnitType.WEREDRAGON, WeredragonStats.get());
        this.put(UnitType.WEE_WITCH, WeeWitchStats.get());
        this.put(UnitType.PLAGUE_ENTREPRENEUR, PlagueEntrepreneurStats.get());
        this.put(UnitType.VILE_BILE, VileBileStats.get());
        this.put(UnitType.MISTRESS_MANICURE, MistressManicureStats.get());
        this.put(UnitType.VOID_WYVERN, VoidWyvernStats.get());
        this.put(UnitType.BURNT_ONE, BurntOneStats.get());
        this.put(UnitType.BULWARK_ANGEL, BulwarkAngelStats.get());
        this.put(UnitType.ANGEL_DRAGON, AngelDragonStats.get());
        this.put(UnitType.TOMB_ANGEL, TombAngelStats.get());
        this.put(UnitType.ANGELIC_HERALD, AngelicHeraldStats.get());
        this.put(UnitType.DRAGON_SLAYER, DragonSlayerStats.get());
        this.put(UnitType.ETERNAL_ENCHANTER, EternalEnchanterStats.get());
        this.put(UnitType.GRAND_HUNTRESS, GrandHuntressStats.get());
        this.put(UnitType.TRIPLE_THREAT, TripleThreatStats.get());
        this.put(UnitType.LAST_DEFENDER, LastDefenderStats.get());
        this.put(UnitType.SOJOURNER_SORCERESS, SojournerSorceressStats.get());
        this.put(UnitType.KARAOKE_KING, KaraokeKingStats.get());
        this.put(UnitType.SHADOW_OF_SVEN, ShadowofSvenStats.get());
        this.put(UnitType.SUN_SEEKER, SunSeekerStats.get());
        this.put(UnitType.STEPLADDER_BROTHERS, StepladderBrothersStats.get());
        this.put(UnitType.FORGOTTEN_DRAGON, ForgottenDragonStats.get());
        this.put(UnitType.BLACK_WING, BlackWingStats.get());
        this.put(UnitType.GREED_DRAGON, GreedDragonStats.get());
        this.put(UnitType.UNRIPE_MYTHOLOGY, UnripeMythologyStats.get());
        this.put(UnitType.ANCIENT_DWARF, AncientDwarfStats.get());
        this.put(UnitType.DIGGER_MOLE, DiggerMoleStats.get());
        this.put(UnitType.SADISTIC_DANCER, SadisticDancerStats.get());
        // The key WHITE_TIGRESS is paired with WhiteTigerStats, so the key and class names differ
        // here; match them by this line, not by name.
        this.put(UnitType.WHITE_TIGRESS, WhiteTigerStats.get());
        this.put(UnitType.SNAPPER_BONE, SnapperBoneStats.get());
        this.put(UnitType.VERMILION_PRIESTESS, VermilionPriestessStats.get());
        this.put(UnitType.PCH_ANUBIS_DRAGON, PchAnubisDragonStats.get());
        this.put(UnitType.UMLAUT_THE_FIRST, UmlautTheFirstStats.get());
        this.put(UnitType.ABYSS_DRAGON, AbyssDragonStats.get());
        this.put(UnitType.DARK_HERO, DarkHeroStats.get());
        // Adding a unit with its own stats takes one more put of this form; a type left out still
        // works, through the default below.
        this.put(UnitType.CLAW_MAN, ClawManStats.get());
        // Unit types without dedicated stats fall back to the default stats
        for (UnitType value : UnitType.values()) {
            // containsKey is true even for a key mapped to null. A get() above that returned null
            // would therefore stay null rather than fall back, so the class comment's promise
            // rests on each get() returning an object.
            if (!this.containsKey(value)) {
                // Every missing type receives the same default object, so changing it through one
                // key changes it for all of them.
                this.put(value, UnitStats.getDefaultStats());
            }
        }
    }
}
