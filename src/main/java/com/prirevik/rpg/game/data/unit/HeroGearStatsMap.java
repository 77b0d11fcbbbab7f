/*
 * Builds, once per construction, a complete lookup from UnitType to hero gear stats. It first puts
 * each hero's dedicated gear stats object under its UnitType, then fills every remaining constant
 * with the default gear stats from UnitStats. Lookups are indexed by enum ordinal, and iteration
 * runs in enum declaration order whatever the order of the puts. Because the fill loop walks
 * UnitType.values(), a newly added constant is found without any change here, but it gets the
 * default stats until a dedicated put is added.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.rpg.game.data.unit.gear.AbyssDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.AncientDwarfGearStats;
import com.prirevik.rpg.game.data.unit.gear.AngelDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.AngelicHeraldGearStats;
import com.prirevik.rpg.game.data.unit.gear.AquaticManGearStats;
import com.prirevik.rpg.game.data.unit.gear.BansheeGearStats;
import com.prirevik.rpg.game.data.unit.gear.BardbarianGearStats;
import com.prirevik.rpg.game.data.unit.gear.BaseHeroGearStats;
import com.prirevik.rpg.game.data.unit.gear.BlackWingGearStats;
import com.prirevik.rpg.game.data.unit.gear.BoneDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.BrozerkerGearStats;
import com.prirevik.rpg.game.data.unit.gear.BulwarkAngelGearStats;
import com.prirevik.rpg.game.data.unit.gear.BurntOneGearStats;
import com.prirevik.rpg.game.data.unit.gear.CatapultKnightGearStats;
import com.prirevik.rpg.game.data.unit.gear.CentaurOfAttentionGearStats;
import com.prirevik.rpg.game.data.unit.gear.ClawManGearStats;
import com.prirevik.rpg.game.data.unit.gear.CosmicElfGearStats;
import com.prirevik.rpg.game.data.unit.gear.CrimsonWitchGearStats;
import com.prirevik.rpg.game.data.unit.gear.CursedStatueGearStats;
import com.prirevik.rpg.game.data.unit.gear.CyclopsWizardGearStats;
import com.prirevik.rpg.game.data.unit.gear.DarkDraculGearStats;
import com.prirevik.rpg.game.data.unit.gear.DarkHeroGearStats;
import com.prirevik.rpg.game.data.unit.gear.DarkHorseGearStats;
import com.prirevik.rpg.game.data.unit.gear.DeepDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.DemonTotemGearStats;
import com.prirevik.rpg.game.data.unit.gear.DiggerMoleGearStats;
import com.prirevik.rpg.game.data.unit.gear.DoppelgangerGearStats;
import com.prirevik.rpg.game.data.unit.gear.DragonLadyGearStats;
import com.prirevik.rpg.game.data.unit.gear.DragonSlayerGearStats;
import com.prirevik.rpg.game.data.unit.gear.DragzillaGearStats;
import com.prirevik.rpg.game.data.unit.gear.DruidinatrixGearStats;
import com.prirevik.rpg.game.data.unit.gear.DungeonManGearStats;
import com.prirevik.rpg.game.data.unit.gear.DustDevilGearStats;
import com.prirevik.rpg.game.data.unit.gear.DwarvenArcherGearStats;
import com.prirevik.rpg.game.data.unit.gear.ElectroyetiGearStats;
import com.prirevik.rpg.game.data.unit.gear.EternalEnchanterGearStats;
import com.prirevik.rpg.game.data.unit.gear.FaithHealerGearStats;
import com.prirevik.rpg.game.data.unit.gear.ForgottenDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.FrostGiantGearStats;
import com.prirevik.rpg.game.data.unit.gear.GenieGearStats;
import com.prirevik.rpg.game.data.unit.gear.GrandHuntressGearStats;
import com.prirevik.rpg.game.data.unit.gear.GreedDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.GroovyDruidGearStats;
import com.prirevik.rpg.game.data.unit.gear.HydraGearStats;
import com.prirevik.rpg.game.data.unit.gear.KaraokeKingGearStats;
import com.prirevik.rpg.game.data.unit.gear.KrakenKingGearStats;
import com.prirevik.rpg.game.data.unit.gear.LastDefenderGearStats;
import com.prirevik.rpg.game.data.unit.gear.MagicDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.MedusaGearStats;
import com.prirevik.rpg.game.data.unit.gear.MinotaurGearStats;
import com.prirevik.rpg.game.data.unit.gear.MistressManicureGearStats;
import com.prirevik.rpg.game.data.unit.gear.MoonDrakeGearStats;
import com.prirevik.rpg.game.data.unit.gear.NinjaDwarfGearStats;
import com.prirevik.rpg.game.data.unit.gear.OrcMonkGearStats;
import com.prirevik.rpg.game.data.unit.gear.PchAnubisDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.PirateGearStats;
import com.prirevik.rpg.game.data.unit.gear.PlagueEntrepreneurGearStats;
import com.prirevik.rpg.game.data.unit.gear.PlantSoulGearStats;
import com.prirevik.rpg.game.data.unit.gear.PolemasterGearStats;
import com.prirevik.rpg.game.data.unit.gear.RabidDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.RagingRevenantGearStats;
import com.prirevik.rpg.game.data.unit.gear.RollerWarriorGearStats;
import com.prirevik.rpg.game.data.unit.gear.SadisticDancerGearStats;
import com.prirevik.rpg.game.data.unit.gear.SatyrGearStats;
import com.prirevik.rpg.game.data.unit.gear.SavageCutieGearStats;
import com.prirevik.rpg.game.data.unit.gear.ShadowAssassinGearStats;
import com.prirevik.rpg.game.data.unit.gear.ShadowofSvenGearStats;
import com.prirevik.rpg.game.data.unit.gear.SilentSpiritGearStats;
import com.prirevik.rpg.game.data.unit.gear.SkeletonKingGearStats;
import com.prirevik.rpg.game.data.unit.gear.SnapDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.SnapperBoneGearStats;
import com.prirevik.rpg.game.data.unit.gear.SniperWolfGearStats;
import com.prirevik.rpg.game.data.unit.gear.SojournerSorceressGearStats;
import com.prirevik.rpg.game.data.unit.gear.SpectralDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.SpiderQueenGearStats;
import com.prirevik.rpg.game.data.unit.gear.SpikeyDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.StepladderBrothersGearStats;
import com.prirevik.rpg.game.data.unit.gear.StormDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.StowawayGearStats;
import com.prirevik.rpg.game.data.unit.gear.SunSeekerGearStats;
import com.prirevik.rpg.game.data.unit.gear.TombAngelGearStats;
import com.prirevik.rpg.game.data.unit.gear.TripleThreatGearStats;
import com.prirevik.rpg.game.data.unit.gear.UmlautTheFirstGearStats;
import com.prirevik.rpg.game.data.unit.gear.UnicorgiGearStats;
import com.prirevik.rpg.game.data.unit.gear.UnripeMythologyGearStats;
import com.prirevik.rpg.game.data.unit.gear.UnstableUnderstudyGearStats;
import com.prirevik.rpg.game.data.unit.gear.VermilionPriestessGearStats;
import com.prirevik.rpg.game.data.unit.gear.VileBileGearStats;
import com.prirevik.rpg.game.data.unit.gear.VoidWyvernGearStats;
import com.prirevik.rpg.game.data.unit.gear.VultureDragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.WeeWitchGearStats;
import com.prirevik.rpg.game.data.unit.gear.WeredragonGearStats;
import com.prirevik.rpg.game.data.unit.gear.WhiteTigerGearStats;
import com.prirevik.rpg.game.data.unit.gear.ZombieSquireGearStats;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.EnumMap;

/**
 * Maps every UnitType to its hero gear stats; like the base stats map, every enum constant has an
 * entry after construction, so lookups by UnitType do not return null.
 */
final class HeroGearStatsMap extends EnumMap<UnitType, BaseHeroGearStats> {
    /**
     * EnumMap requires the key class, so callers must pass UnitType.class; a null argument throws
     * and a different enum type makes these UnitType puts fail.
     */
    HeroGearStatsMap(final Class enumType) {
        // The map is sized to the given enum's constants; put and remove stay public after
        // construction, so a later remove would bring back null lookups for that type.
        super(enumType);
        // Keep this list in step with the base stats map: a type listed there but missing here
        // falls through to the default gear stats below without any error.
        this.put(UnitType.ELECTROYETI, ElectroyetiGearStats.get());
        // Every get() call here runs while the map is built, so an exception from any one of them
        // makes the constructor throw and leaves no map.
        this.put(UnitType.MEDUSA, MedusaGearStats.get());
        this.put(UnitType.FAITH_HEALER, FaithHealerGearStats.get());
        this.put(UnitType.DARK_DRACUL, DarkDraculGearStats.get());
        this.put(UnitType.COSMIC_ELF, CosmicElfGearStats.get());
        // put accepts null values, so the promise of no null lookups holds only while each get()
        // returns an object.
        this.put(UnitType.ROLLER_WARRIOR, RollerWarriorGearStats.get());
        this.put(UnitType.DRAGON_LADY, DragonLadyGearStats.get());
        this.put(UnitType.CENTAUR_OF_ATTENTION, CentaurOfAttentionGearStats.get());
        this.put(UnitType.UNSTABLE_UNDERSTUDY, UnstableUnderstudyGearStats.get());
        this.put(UnitType.MOON_DRAKE, MoonDrakeGearStats.get());
        this.put(UnitType.POLEMASTER, PolemasterGearStats.get());
        this.put(UnitType.CATAPULT_KNIGHT, CatapultKnightGearStats.get());
        this.put(UnitType.BARDBARIAN, BardbarianGearStats.get());
        this.put(UnitType.SHADOW_ASSASSIN, ShadowAssassinGearStats.get());
        this.put(UnitType.DUST_DEVIL, DustDevilGearStats.get());
        this.put(UnitType.SNAP_DRAGON, SnapDragonGearStats.get());
        this.put(UnitType.HYDRA, HydraGearStats.get());
        this.put(UnitType.SAVAGE_CUTIE, SavageCutieGearStats.get());
        this.put(UnitType.ZOMBIE_SQUIRE, ZombieSquireGearStats.get());
        this.put(UnitType.MAGIC_DRAGON, MagicDragonGearStats.get());
        // Values must be BaseHeroGearStats, so a get() returning some other type fails to compile
        // here.
        this.put(UnitType.AQUATIC_MAN, AquaticManGearStats.get());
        this.put(UnitType.CRIMSON_WITCH, CrimsonWitchGearStats.get());
        this.put(UnitType.NINJA_DWARF, NinjaDwarfGearStats.get());
        this.put(UnitType.BROZERKER, BrozerkerGearStats.get());
        this.put(UnitType.GROOVY_DRUID, GroovyDruidGearStats.get());
        this.put(UnitType.BONE_DRAGON, BoneDragonGearStats.get());
        this.put(UnitType.SPIKEY_DRAGON, SpikeyDragonGearStats.get());
        this.put(UnitType.FROST_GIANT, FrostGiantGearStats.get());
        this.put(UnitType.MINOTAUR, MinotaurGearStats.get());
        this.put(UnitType.DARK_HORSE, DarkHorseGearStats.get());
        this.put(UnitType.DRUIDINATRIX, DruidinatrixGearStats.get());
        this.put(UnitType.ORC_MONK, OrcMonkGearStats.get());
        this.put(UnitType.DWARVEN_ARCHER, DwarvenArcherGearStats.get());
        this.put(UnitType.RABID_DRAGON, RabidDragonGearStats.get());
        this.put(UnitType.SKELETON_KING, SkeletonKingGearStats.get());
        this.put(UnitType.SATYR, SatyrGearStats.get());
        this.put(UnitType.STORM_DRAGON, StormDragonGearStats.get());
        this.put(UnitType.UNICORGI, UnicorgiGearStats.get());
        this.put(UnitType.SNIPER_WOLF, SniperWolfGearStats.get());
        this.put(UnitType.GENIE, GenieGearStats.get());
        this.put(UnitType.DRAGZILLA, DragzillaGearStats.get());
        this.put(UnitType.PIRATE, PirateGearStats.get());
        this.put(UnitType.DEMON_TOTEM, DemonTotemGearStats.get());
        this.put(UnitType.CYCLOPS_WIZARD, CyclopsWizardGearStats.get());
        this.put(UnitType.DEEP_DRAGON, DeepDragonGearStats.get());
        this.put(UnitType.DOPPELGANGER, DoppelgangerGearStats.get());
        this.put(UnitType.KRAKEN_KING, KrakenKingGearStats.get());
        this.put(UnitType.STOWAWAY, StowawayGearStats.get());
        this.put(UnitType.CURSED_STATUE, CursedStatueGearStats.get());
        this.put(UnitType.PLANT_SOUL, PlantSoulGearStats.get());
        this.put(UnitType.SPIDER_QUEEN, SpiderQueenGearStats.get());
        this.put(UnitType.VULTURE_DRAGON, VultureDragonGearStats.get());
        this.put(UnitType.BANSHEE, BansheeGearStats.get());
        this.put(UnitType.RAGING_REVENANT, RagingRevenantGearStats.get());
        this.put(UnitType.SILENT_SPIRIT, SilentSpiritGearStats.get());
        this.put(UnitType.SPECTRAL_DRAGON, SpectralDragonGearStats.get());
        // WEREDRAGON, WEE_WITCH and DUNGEON_MAN are listed in a different order from the base
        // stats map; that has no effect, since EnumMap orders entries by enum ordinal rather than
        // insertion order.
        this.put(UnitType.WEREDRAGON, WeredragonGearStats.get());
        this.put(UnitType.WEE_WITCH, WeeWitchGearStats.get());
        this.put(UnitType.DUNGEON_MAN, DungeonManGearStats.get());
        // Keys are enum constants, so a misspelt UnitType name fails to compile, but pairing a key
        // with another hero's class compiles and can only be caught by checking the pairs.
        this.put(UnitType.PLAGUE_ENTREPRENEUR, PlagueEntrepreneurGearStats.get());
        this.put(UnitType.VILE_BILE, VileBileGearStats.get());
        this.put(UnitType.MISTRESS_MANICURE, MistressManicureGearStats.get());
        this.put(UnitType.VOID_WYVERN, VoidWyvernGearStats.get());
        this.put(UnitType.BURNT_ONE, BurntOneGearStats.get());
        this.put(UnitType.BULWARK_ANGEL, BulwarkAngelGearStats.get());
        this.put(UnitType.ANGEL_DRAGON, AngelDragonGearStats.get());
        this.put(UnitType.TOMB_ANGEL, TombAngelGearStats.get());
        this.put(UnitType.ANGELIC_HERALD, AngelicHeraldGearStats.get());
        this.put(UnitType.DRAGON_SLAYER, DragonSlayerGearStats.get());
        this.put(UnitType.ETERNAL_ENCHANTER, EternalEnchanterGearStats.get());
        this.put(UnitType.GRAND_HUNTRESS, GrandHuntressGearStats.get());
        this.put(UnitType.TRIPLE_THREAT, TripleThreatGearStats.get());
        this.put(UnitType.LAST_DEFENDER, LastDefenderGearStats.get());
        this.put(UnitType.SOJOURNER_SORCERESS, SojournerSorceressGearStats.get());
        this.put(UnitType.KARAOKE_KING, KaraokeKingGearStats.get());
        // The class is ShadowofSvenGearStats with a lower-case "of" while the key is
        // SHADOW_OF_SVEN, so a search by class name with other casing misses this entry.
        this.put(UnitType.SHADOW_OF_SVEN, ShadowofSvenGearStats.get());
        this.put(UnitType.SUN_SEEKER, SunSeekerGearStats.get());
        this.put(UnitType.STEPLADDER_BROTHERS, StepladderBrothersGearStats.get());
        this.put(UnitType.FORGOTTEN_DRAGON, ForgottenDragonGearStats.get());
        this.put(UnitType.BLACK_WING, BlackWingGearStats.get());
        this.put(UnitType.GREED_DRAGON, GreedDragonGearStats.get());
        this.put(UnitType.UNRIPE_MYTHOLOGY, UnripeMythologyGearStats.get());
        this.put(UnitType.ANCIENT_DWARF, AncientDwarfGearStats.get());
        this.put(UnitType.DIGGER_MOLE, DiggerMoleGearStats.get());
        this.put(UnitType.SADISTIC_DANCER, SadisticDancerGearStats.get());
        // The key WHITE_TIGRESS is paired with WhiteTigerGearStats, so the key and class names
        // differ; search by this key rather than by class name.
        this.put(UnitType.WHITE_TIGRESS, WhiteTigerGearStats.get());
        this.put(UnitType.SNAPPER_BONE, SnapperBoneGearStats.get());
        this.put(UnitType.VERMILION_PRIESTESS, VermilionPriestessGearStats.get());
        this.put(UnitType.PCH_ANUBIS_DRAGON, PchAnubisDragonGearStats.get());
        this.put(UnitType.UMLAUT_THE_FIRST, UmlautTheFirstGearStats.get());
        this.put(UnitType.ABYSS_DRAGON, AbyssDragonGearStats.get());
        this.put(UnitType.DARK_HERO, DarkHeroGearStats.get());
        // The last dedicated entry; a put placed after the fill loop would replace the default
        // already stored for that key.
        this.put(UnitType.CLAW_MAN, ClawManGearStats.get());
        // Unit types without dedicated gear stats fall back to the default gear stats
        for (UnitType value : UnitType.values()) {
            // containsKey is true only for keys put above, so the loop never overwrites dedicated
            // stats; a key put with a null value also counts as present and is left null.
            if (!this.containsKey(value)) {
                // One shared default instance is stored under every unfilled key, so any change to
                // it shows up for all of those types.
                this.put(value, UnitStats.getDefaultGearStats());
            }
        }
    }
}
