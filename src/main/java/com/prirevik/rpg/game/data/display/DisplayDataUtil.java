/*
 * Builds and serves a static catalogue of how each drawable thing in the game is put together:
 * units and their skins, projectiles, combat environments, environment entities and animated UI
 * pieces. Each entry is a DisplayData made of layers and stored in one map under an enum name;
 * skinned entries use the base name plus "_" plus the skin item name. Class initialisation fills
 * the per-unit scale table first, then the shadow table, then every display entry, because unit
 * entries and unit shadows read their scale at the moment they are registered. Map lookups never
 * hand back null: a missing display gives the shared empty NULL_DATA, and a missing shadow gives
 * DEFAULT_SHADOW. Skinned projectile and entity lookups fall back to the unskinned entry when the
 * skin entry has no layers. Alongside the catalogue sit per-type tuning helpers for flying height,
 * temple UI size, casting size, boss pit backgrounds, animation name mappings and Spine animation
 * mix times.
 */
package com.prirevik.rpg.game.data.display;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.SpineUIType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.badlogic.gdx.math.MathUtils;
import com.prirevik.rpg.animation.AnubisDragonAnimMapping;
import com.prirevik.rpg.animation.BossPlantAnimMapping;
import com.prirevik.rpg.animation.BurntOneAnimMapping;
import com.prirevik.rpg.animation.ColossusAnimMapping;
import com.prirevik.rpg.animation.DemonTotemAnimMapping;
import com.prirevik.rpg.animation.DoppelgangerAnimMapping;
import com.prirevik.rpg.animation.DragonLadyAnimMapping;
import com.prirevik.rpg.animation.DragonSlayerAnimMapping;
import com.prirevik.rpg.animation.DruidinatrixAnimMapping;
import com.prirevik.rpg.animation.GroovyDruidAnimMapping;
import com.prirevik.rpg.animation.KaraokeKingAnimMapping;
import com.prirevik.rpg.animation.KrakenKingAnimMapping;
import com.prirevik.rpg.animation.LastDefenderAnimMapping;
import com.prirevik.rpg.animation.NpcKingImpAnimMapping;
import com.prirevik.rpg.animation.PlantSoulAnimMapping;
import com.prirevik.rpg.animation.ShadowAssassinAnimMapping;
import com.prirevik.rpg.animation.TombAngelAnimMapping;
import com.prirevik.rpg.animation.UnripeMythologyAnimMapping;
import com.prirevik.rpg.animation.VileBileAnimMapping;
import com.prirevik.rpg.animation.WeredragonAnimMapping;
import com.prirevik.rpg.animation.ZombieSquireAnimMapping;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.esotericsoftware.spine.AnimationStateData;
import com.prirevik.rpg.game.objects.SceneInt;

/**
 * Holds only static members, and all of its state lives in three HashMaps that are created and
 * filled inside the static initializer, so the first use of any member runs the whole
 * registration. The public add methods write into the same maps and can also be called after
 * initialization. In that case a repeated key replaces the earlier entry; for display entries a
 * warning is logged, and for shadows the replacement is silent.
 */
public class DisplayDataUtil {

  public static final float TITAN_COMBAT_SCALE_MULT = 0.75f; // Makes titans a little smaller than other units in combat

	/**
	 * Multiplies every unit scale returned by getUnitScale and every flying height. Registrations
	 * read it through getUnitScale during class initialization and store the resulting float
	 * inside each SpineDisplayData and ShadowData. Changing it afterwards therefore affects only
	 * later calls, not entries that are already built. It is declared above the static block, so
	 * it already holds 0.9 when that block runs.
	 */
	private static float GLOBAL_SCALE = 0.9f;
	/**
	 * Logs a warning for overwritten display keys, for missing shadows, and for display data that
	 * does not start with a Spine layer. It is declared before the static block, so warnings
	 * raised during registration already have a logger.
	 */
	private static Log LOG = LogFactory.getLog(DisplayDataUtil.class);

    /**
     * Returned by getDisplayData for any key that is not in ALL_DATA. It is built with no layers,
     * so callers can test sortedDisplays.size instead of testing for null. One instance is shared
     * by every miss, so layers must never be added to it, or they would appear for every unknown
     * key.
     */
    public static final DisplayData NULL_DATA = new DisplayData();
    /**
     * Fallback returned by both getShadowData overloads. Unlike entries made by addUnitShadow, its
     * numbers are not multiplied by any unit scale, so every type without a shadow entry gets the
     * same absolute values however large the unit is drawn.
     */
    public static final ShadowData DEFAULT_SHADOW = new ShadowData(null, 0, 0, 0.75f, 0.75f);

    /**
     * Per-type multiplier that getUnitScale applies on top of GLOBAL_SCALE; setupScaling fills it.
     * A type absent from the map is drawn at GLOBAL_SCALE alone, which gives the same result as an
     * entry of 1.0. The map is public and mutable, but entries that have already been registered
     * keep the scale they were built with.
     */
    public static final Map<UnitType, Float> UNIT_SCALING;
    /**
     * Shadow placement keyed by enum name. UnitType and EnvEntityType names share this one map.
     * Puts go straight in, without the overwrite warning that display entries get.
     */
    private static final Map<String, ShadowData> SHADOW_DATA;
    /**
     * Every registered DisplayData, keyed by a UnitType, ProjectileType, EnvironmentType,
     * EnvEntityType or SpineUIType name, or by such a name plus "_" plus a skin ItemType name. All
     * these enums share one key space, so equal names from two enums would overwrite each other;
     * addDisplayDataBase logs a warning when that happens.
     */
    private static final Map<String, DisplayData> ALL_DATA;
    
    /* Understudy projectile displays */
    private static DisplayData UNDERSTUDY_CACTUS;
    /**
     * The three understudy props are not stored in ALL_DATA. getProjectileDisplay hands out one of
     * them at random for UNDERSTUDY_0, so that method is the only way to reach them.
     */
    private static DisplayData UNDERSTUDY_CLUB;
    private static DisplayData UNDERSTUDY_FRYING_PAN;
    /**
     * Evaluates to "NPC_GIANT_PLANT_STAGE2". It is declared above the static block, so it is
     * assigned before the block registers a unit under it. It names a second display for the giant
     * plant that shares the plant's atlas but uses a different skeleton.
     */
    public static final String GIANT_PLANT_STAGE2_KEY = UnitType.NPC_GIANT_PLANT.name() + "_STAGE2";

    static {
        // Each prop is one static image from the understudy particle atlas with full rotation.
        // They can be built before the maps exist because nothing here touches the maps or the
        // scale table.
        UNDERSTUDY_CACTUS = new DisplayData()
            .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Cactus", RotationType.FULL));
        UNDERSTUDY_CLUB = new DisplayData()
            .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Club", RotationType.FULL));
        UNDERSTUDY_FRYING_PAN = new DisplayData()
            .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "fryingpan", RotationType.FULL));

        // The maps must exist before setupScaling, setupShadows or any add call below, because
        // every one of those writes into them. Assigning them here is also what satisfies the
        // final fields.
        UNIT_SCALING = new HashMap<UnitType, Float>();
		SHADOW_DATA = new HashMap<String, ShadowData>();
		ALL_DATA = new HashMap<String, DisplayData>();
		
		// Scaling must be loaded before shadows and units, because addUnitShadow and addUnit read
		// getUnitScale at registration time and store the result. If setupShadows ran first, every
		// shadow would be scaled by GLOBAL_SCALE alone. For FAITH_HEALER that would be 0.9 instead
		// of 0.9 × 0.52 = 0.468.
		setupScaling();
		// Shadows do not depend on the display entries, so this call only has to come after
		// setupScaling, not after the unit registrations.
		setupShadows();

		// Heroes
		addUnit(UnitType.ELECTROYETI,        "world/units/hero_electroyeti.atlas", "world/units/hero_electroyeti.skel", "base/units/hero_button_electroyeti");
		addUnit(UnitType.MEDUSA,             "world/units/hero_medusa.atlas", "world/units/hero_medusa.skel", "base/units/hero_button_medusa");
		addUnit(UnitType.FAITH_HEALER,       "world/units/hero_faith_healer.atlas", "world/units/hero_faith_healer.skel", "base/units/hero_button_faith_healer");
		// Asset file names need not match the enum. DARK_DRACUL loads the hero_vampire_dragon
		// files, yet its key is still "DARK_DRACUL" because addUnit always keys by type.name().
		// Its scale entry of 1.26 gives 0.9 × 1.26 = 1.134.
		addUnit(UnitType.DARK_DRACUL,        "world/units/hero_vampire_dragon.atlas", "world/units/hero_vampire_dragon.skel", "base/units/hero_button_vampiredragon");
		// The fourth string is sometimes under base/units and sometimes under
		// external_units/external_units. The code treats both the same way, passing the string to
		// DisplayData untouched.
		addUnit(UnitType.COSMIC_ELF,         "world/units/hero_vulcan_elf.atlas", "world/units/hero_vulcan_elf.skel", "external_units/external_units/hero_button_vulcan_elf");
		addUnit(UnitType.ROLLER_WARRIOR,     "world/units/hero_roller_viking.atlas", "world/units/hero_roller_viking.skel", "external_units/external_units/hero_button_rollerviking");
		addUnit(UnitType.DRAGON_LADY,        "world/units/hero_dragon_lady.atlas", "world/units/hero_dragon_lady.skel", "base/units/hero_button_dragon_lady");
		// CENTAUR_OF_ATTENTION has a scale entry of 0.8, so it is built at 0.72. Its projectiles
		// below are static images, not skeletons, so they are not affected by this scale.
		addUnit(UnitType.CENTAUR_OF_ATTENTION, "world/units/hero_centaur.atlas", "world/units/hero_centaur.skel", "base/units/hero_button_centaur");
		addUnit(UnitType.UNSTABLE_UNDERSTUDY, "world/units/hero_apprentice.atlas", "world/units/hero_apprentice.skel",  "base/units/hero_apprentice");
		addUnit(UnitType.MOON_DRAKE,         "world/units/hero_fairy_dragon.atlas", "world/units/hero_fairy_dragon.skel",  "base/units/hero_button_fairydragon");
		addUnit(UnitType.POLEMASTER,         "world/units/hero_polemaster.atlas", "world/units/hero_polemaster.skel",  "external_units/external_units/hero_button_polemaster");
		addUnit(UnitType.CATAPULT_KNIGHT,    "world/units/hero_catapult_knight.atlas", "world/units/hero_catapult_knight.skel", "external_units/external_units/hero_button_catapult_knight");
		addUnit(UnitType.BARDBARIAN,         "world/units/hero_bardbarian.atlas", "world/units/hero_bardbarian.skel", "external_units/external_units/hero_button_bardbarian");
		addUnit(UnitType.SHADOW_ASSASSIN,    "world/units/hero_shadow_assassin.atlas", "world/units/hero_shadow_assassin.skel", "external_units/external_units/hero_button_shadow_assassin");
		addUnit(UnitType.DUST_DEVIL,         "world/units/hero_sand_dragon.atlas", "world/units/hero_sand_dragon.skel", "external_units/external_units/hero_button_sanddragon");
		// SNAP_DRAGON is larger than most heroes, at 0.9 × 1.33 = 1.197. Its shadow numbers are
		// multiplied by the same 1.197.
		addUnit(UnitType.SNAP_DRAGON,        "world/units/hero_brute_dragon.atlas", "world/units/hero_brute_dragon.skel",  "base/units/hero_button_brutedragon");
		addUnit(UnitType.HYDRA,              "world/units/hero_snake_dragon.atlas", "world/units/hero_snake_dragon.skel",  "external_units/external_units/hero_button_snakedragon");
		addUnit(UnitType.SAVAGE_CUTIE,       "world/units/hero_savage_cutie.atlas", "world/units/hero_savage_cutie.skel",  "external_units/external_units/hero_button_savage_cutie");
		addUnit(UnitType.ZOMBIE_SQUIRE,      "world/units/hero_zombie_squire.atlas", "world/units/hero_zombie_squire.skel",  "external_units/external_units/hero_button_zombie");
		addUnit(UnitType.MAGIC_DRAGON,       "world/units/hero_magic_dragon.atlas", "world/units/hero_magic_dragon.skel",  "base/units/hero_button_magic_dragon");
		addUnit(UnitType.AQUATIC_MAN,        "world/units/hero_aquatic_man.atlas", "world/units/hero_aquatic_man.skel",  "external_units/external_units/hero_button_aquaticman");
		addUnit(UnitType.CRIMSON_WITCH,      "world/units/hero_red_shaman.atlas", "world/units/hero_red_shaman.skel",  "base/units/hero_button_red_shaman");
		addUnit(UnitType.NINJA_DWARF,        "world/units/hero_ninja_dwarf.atlas", "world/units/hero_ninja_dwarf.skel",  "external_units/external_units/hero_button_ninjadwarf");
		// BROZERKER's entry of 0.488 gives 0.4392, so the skins registered for it later are drawn
		// at that same small size.
		addUnit(UnitType.BROZERKER,          "world/units/hero_brozerker.atlas", "world/units/hero_brozerker.skel",  "base/units/hero_button_brozerker");
		addUnit(UnitType.GROOVY_DRUID,       "world/units/hero_groovy_druid.atlas", "world/units/hero_groovy_druid.skel", "base/units/hero_button_groovy_druid");
		addUnit(UnitType.BONE_DRAGON,        "world/units/hero_bone_dragon.atlas", "world/units/hero_bone_dragon.skel",  "external_units/external_units/hero_button_bonedragon");
		addUnit(UnitType.SPIKEY_DRAGON,      "world/units/hero_spikey_dragon.atlas", "world/units/hero_spikey_dragon.skel", "external_units/external_units/hero_button_spikey_dragon");
		addUnit(UnitType.FROST_GIANT,        "world/units/hero_frost_giant.atlas", "world/units/hero_frost_giant.skel", "external_units/external_units/hero_button_frost_giant");
		addUnit(UnitType.MINOTAUR,           "world/units/hero_minotaur.atlas", "world/units/hero_minotaur.skel", "external_units/external_units/hero_button_minotaur");
		addUnit(UnitType.DARK_HORSE,         "world/units/hero_dark_horse.atlas", "world/units/hero_dark_horse.skel", "external_units/external_units/hero_button_dark_horse");
		addUnit(UnitType.DRUIDINATRIX,       "world/units/hero_druidinatrix.atlas", "world/units/hero_druidinatrix.skel", "external_units/external_units/hero_button_druidinatrix");
		addUnit(UnitType.DWARVEN_ARCHER,     "world/units/hero_dwarven_archer.atlas", "world/units/hero_dwarven_archer.skel", "external_units/external_units/hero_button_dwarven_archer");
		addUnit(UnitType.ORC_MONK,           "world/units/hero_orc_monk.atlas", "world/units/hero_orc_monk.skel", "external_units/external_units/hero_button_orc_monk");
		addUnit(UnitType.RABID_DRAGON,       "world/units/hero_rabid_dragon.atlas", "world/units/hero_rabid_dragon.skel", "external_units/external_units/hero_button_rabid_dragon");
		addUnit(UnitType.SATYR,              "world/units/hero_satyr.atlas", "world/units/hero_satyr.skel", "external_units/external_units/hero_button_satyr");
		addUnit(UnitType.SKELETON_KING,      "world/units/hero_skeleton_king.atlas", "world/units/hero_skeleton_king.skel", "external_units/external_units/hero_button_skeleton_king");
		addUnit(UnitType.STORM_DRAGON,       "world/units/hero_storm_dragon.atlas", "world/units/hero_storm_dragon.skel", "external_units/external_units/hero_button_storm_dragon");
		// UNICORGI has a scale entry of 0.85, so its Spine layer is built at 0.9 × 0.85 = 0.765.
		addUnit(UnitType.UNICORGI,			   "world/units/hero_unicorgi.atlas", "world/units/hero_unicorgi.skel", "external_units/external_units/hero_button_unicorgi");
		addUnit(UnitType.GENIE,				   	 "world/units/hero_genie.atlas", "world/units/hero_genie.skel", "external_units/external_units/hero_button_genie");
		addUnit(UnitType.SNIPER_WOLF,			 "world/units/hero_sniper_wolf.atlas", "world/units/hero_sniper_wolf.skel", "external_units/external_units/hero_button_sniper_wolf");
		addUnit(UnitType.PIRATE,              "world/units/hero_pirate.atlas", "world/units/hero_pirate.skel", "external_units/external_units/hero_button_pirate");
		addUnit(UnitType.DEMON_TOTEM,              "world/units/hero_demon_totem.atlas", "world/units/hero_demon_totem.skel", "external_units/external_units/hero_button_demon_totem");
		addUnit(UnitType.DRAGZILLA,           "world/units/hero_dragzilla.atlas", "world/units/hero_dragzilla.skel", "external_units/external_units/hero_button_dragzilla");
		addUnit(UnitType.CYCLOPS_WIZARD, 			 "world/units/hero_cyclops_wizard.atlas", "world/units/hero_cyclops_wizard.skel", "external_units/external_units/hero_button_cyclops_wizard");
		addUnit(UnitType.DEEP_DRAGON,        "world/units/hero_deep_dragon.atlas", "world/units/hero_deep_dragon.skel", "external_units/external_units/hero_button_deep_dragon");
		addUnit(UnitType.DOPPELGANGER,        "world/units/hero_doppelganger.atlas", "world/units/hero_doppelganger.skel", "external_units/external_units/hero_button_doppelganger");
		// KRAKEN_KING is built at 0.9 × 1.3 = 1.17. The tentacle entities registered further down
		// read the same getUnitScale value, so they match the king's size.
		addUnit(UnitType.KRAKEN_KING,        "world/units/hero_kraken_king.atlas", "world/units/hero_kraken_king.skel", "external_units/external_units/hero_button_kraken_king");
		addUnit(UnitType.STOWAWAY,      	     "world/units/hero_stowaway.atlas", "world/units/hero_stowaway.skel", "external_units/external_units/hero_button_stowaway");
		addUnit(UnitType.CURSED_STATUE,   	   "world/units/hero_cursed_statue.atlas", "world/units/hero_cursed_statue.skel", "external_units/external_units/hero_button_cursed_statue");
		addUnit(UnitType.PLANT_SOUL,      	   "world/units/hero_plant_soul.atlas", "world/units/hero_plant_soul.skel", "external_units/external_units/hero_button_plant_soul");
		addUnit(UnitType.SPIDER_QUEEN,           "world/units/hero_spider_queen.atlas", "world/units/hero_spider_queen.skel", "external_units/external_units/hero_button_spider_queen");
		addUnit(UnitType.VULTURE_DRAGON,             "world/units/hero_vulture_dragon.atlas", "world/units/hero_vulture_dragon.skel", "external_units/external_units/hero_button_vulture_dragon");
		addUnit(UnitType.BANSHEE,      	     "world/units/hero_banshee.atlas", "world/units/hero_banshee.skel", "external_units/external_units/hero_button_banshee");
		addUnit(UnitType.RAGING_REVENANT,        "world/units/hero_raging_revenant.atlas", "world/units/hero_raging_revenant.skel", "external_units/external_units/hero_button_raging_revenant");
		addUnit(UnitType.SILENT_SPIRIT,          "world/units/hero_silent_spirit.atlas", "world/units/hero_silent_spirit.skel", "external_units/external_units/hero_button_silent_spirit");
		addUnit(UnitType.SPECTRAL_DRAGON,             "world/units/hero_spectral_dragon.atlas", "world/units/hero_spectral_dragon.skel", "external_units/external_units/hero_button_spectral_dragon");
		addUnit(UnitType.DUNGEON_MAN,             "world/units/hero_dungeon_man.atlas", "world/units/hero_dungeon_man.skel", "external_units/external_units/hero_button_dungeon_man");
		addUnit(UnitType.WEREDRAGON,      	     "world/units/hero_weredragon.atlas", "world/units/hero_weredragon.skel", "external_units/external_units/hero_button_weredragon");
		addUnit(UnitType.WEE_WITCH,      	         "world/units/hero_wee_witch.atlas", "world/units/hero_wee_witch.skel", "external_units/external_units/hero_button_wee_witch");
		addUnit(UnitType.PLAGUE_ENTREPRENEUR,     "world/units/hero_plague_entrepreneur.atlas", "world/units/hero_plague_entrepreneur.skel", "external_units/external_units/hero_button_plague_entrepreneur");
		addUnit(UnitType.MISTRESS_MANICURE,    "world/units/hero_mistress_manicure.atlas", "world/units/hero_mistress_manicure.skel", "external_units/external_units/hero_button_mistress_manicure");
		addUnit(UnitType.VOID_WYVERN,    "world/units/hero_void_wyvern.atlas", "world/units/hero_void_wyvern.skel", "external_units/external_units/hero_button_void_wyvern");
		addUnit(UnitType.BURNT_ONE,    	 "world/units/hero_burnt_one.atlas", "world/units/hero_burnt_one.skel", "external_units/external_units/hero_button_burnt_one");
		// BULWARK_ANGEL has no UNIT_SCALING entry, so it is built at plain 0.9, and its shadow
		// numbers are multiplied by 0.9 as well.
		addUnit(UnitType.BULWARK_ANGEL,        "world/units/hero_bulwark_angel.atlas", "world/units/hero_bulwark_angel.skel", "external_units/external_units/hero_button_bulwark_angel");
		addUnit(UnitType.ANGEL_DRAGON,        "world/units/hero_angel_dragon.atlas", "world/units/hero_angel_dragon.skel", "external_units/external_units/hero_button_angel_dragon");
		addUnit(UnitType.TOMB_ANGEL,        "world/units/hero_tomb_angel.atlas", "world/units/hero_tomb_angel.skel", "external_units/external_units/hero_button_tomb_angel");
		addUnit(UnitType.ANGELIC_HERALD,        "world/units/hero_angelic_herald.atlas", "world/units/hero_angelic_herald.skel", "external_units/external_units/hero_button_angelic_herald");
		addUnit(UnitType.DRAGON_SLAYER,      	     "world/units/hero_dragon_slayer.atlas", "world/units/hero_dragon_slayer.skel", "external_units/external_units/hero_button_dragon_slayer");
		addUnit(UnitType.ETERNAL_ENCHANTER,      	     "world/units/hero_eternal_enchanter.atlas", "world/units/hero_eternal_enchanter.skel", "external_units/external_units/hero_button_eternal_enchanter");
		addUnit(UnitType.GRAND_HUNTRESS,           "world/units/hero_grand_huntress.atlas", "world/units/hero_grand_huntress.skel", "external_units/external_units/hero_button_grand_huntress");
		addUnit(UnitType.TRIPLE_THREAT,           "world/units/hero_triple_threat.atlas", "world/units/hero_triple_threat.skel", "external_units/external_units/hero_button_triple_threat");
		addUnit(UnitType.SADISTIC_DANCER,           "world/units/hero_sadistic_dancer.atlas", "world/units/hero_sadistic_dancer.skel", "external_units/external_units/hero_button_sadistic_dancer");

		// Others
		addUnit(UnitType.NPC_GOBLIN,			 "world/units/monster_goblin.atlas",						 "world/units/monster_goblin.skel", "external_units/external_units/hero_button_monstergoblin");
		addUnit(UnitType.NPC_WILDLING_ARCHER,	 "world/units/monster_archer_grunt.atlas",				 "world/units/monster_archer_grunt.skel", "base/units/hero_button_wildling");
		addUnit(UnitType.NPC_CRYSTAL_GOLEM,		 "world/units/monster_phys_golem.atlas",					 "world/units/monster_phys_golem.skel", "external_units/external_units/hero_button_crystal_golem");
		addUnit(UnitType.NPC_ICE_GOLEM,			 "world/units/monster_magic_golem.atlas",					 "world/units/monster_magic_golem.skel", "external_units/external_units/hero_button_ice_golem");
		addUnit(UnitType.NPC_FIRE_IMP,			 "world/units/monster_magic_imp.atlas",					 "world/units/monster_magic_imp.skel", "external_units/external_units/hero_button_fire_imp");
		addUnit(UnitType.NPC_STONE_IMP,			 "world/units/monster_phys_imp.atlas",					 	"world/units/monster_phys_imp.skel", "external_units/external_units/hero_button_stone_imp");
		addUnit(UnitType.NPC_MYSTIC_WILDLING,	 "world/units/monster_archer_magic.atlas",				 "world/units/monster_archer_magic.skel", "external_units/external_units/hero_button_wildling2");
		addUnit(UnitType.NPC_WILDLING_SNIPER,	 "world/units/monster_archer_phys.atlas",				 "world/units/monster_archer_phys.skel", "external_units/external_units/hero_button_wildling1");
		addUnit(UnitType.NPC_HEALER_SPRITE,		 "world/units/monster_sprite_heal.atlas",				 "world/units/monster_sprite_heal.skel", "external_units/external_units/hero_button_monster_sprite_heal");
		addUnit(UnitType.NPC_BUFF_SPRITE, 		 "world/units/monster_sprite_buff.atlas",				 "world/units/monster_sprite_buff.skel", "external_units/external_units/hero_button_monster_sprite_buff");
		addUnit(UnitType.NPC_TROLL_BLOB, 		 "world/units/monster_troll_blob.atlas",				 "world/units/monster_troll_blob.skel", "external_units/external_units/hero_button_trollblob");
		addUnit(UnitType.NPC_INFERNO_SPIDER, 	 "world/units/monster_inferno_spider.atlas",			 "world/units/monster_inferno_spider.skel", "external_units/external_units/hero_button_inferno_spider");
		addUnit(UnitType.NPC_SCARECROW, 		 "world/units/monster_scarecrow.atlas",					 "world/units/monster_scarecrow.skel", "external_units/external_units/hero_button_punkin_scarecrow");
		addUnit(UnitType.NPC_POTTED_PLANT, 		 "world/units/monster_man_eating_plant.atlas",			 "world/units/monster_man_eating_plant.skel", "external_units/external_units/hero_button_man_eating_plant");
		addUnit(UnitType.NPC_KAMIKAZE_GNOME, 	 "world/units/monster_kamikaze_gnome.atlas",					"world/units/monster_kamikaze_gnome.skel", "external_units/external_units/hero_button_kamikaze_gnome");
		addUnit(UnitType.NPC_MR_SMASHY, 	 	 "world/units/monster_mr_smashy.atlas",					 "world/units/monster_mr_smashy.skel", "external_units/external_units/hero_button_mr_smashy");
		addUnit(UnitType.NPC_CAULDRON_MONSTER,   "world/units/monster_cauldron.atlas",					 "world/units/monster_cauldron.skel", "external_units/external_units/hero_button_cauldron_monster");
		addUnit(UnitType.NPC_SQUID, 			 "world/units/monster_squid.atlas",						 "world/units/monster_squid.skel", "external_units/external_units/hero_button_squid");
		addUnit(UnitType.NPC_EVIL_WIZARD, 		 "world/units/bosspit_evil_wizard.atlas",				 "world/units/bosspit_evil_wizard.skel", "external_units/external_units/hero_button_evil_wizard");
		addUnit(UnitType.NPC_GOLD_COLOSSUS, 	 "world/units/bosspit_gold_colossus.atlas",				 "world/units/bosspit_gold_colossus.skel", "external_units/external_units/hero_button_gold_colossus");
		// The giant plant is registered under three keys: its own type, GIANT_PLANT_STAGE2_KEY and
		// NPC_GIANT_PLANT_ROOT. Its scale entry of 1.45 gives 0.9 × 1.45 = 1.305.
		addUnit(UnitType.NPC_GIANT_PLANT, 		 "world/units/bosspit_giant_plant.atlas",				 "world/units/bosspit_giant_plant.skel", "external_units/external_units/hero_giant_boss_plant");
		// Uses the five-argument addUnit because the key is a plain string, not a UnitType. The
		// scale is taken from NPC_GIANT_PLANT explicitly, so the second-stage skeleton is drawn at
		// the same 1.305 as the first stage.
		addUnit(GIANT_PLANT_STAGE2_KEY, 		 "world/units/bosspit_giant_plant.atlas",				 "world/units/bosspit_giant_plant_rootball.skel", "external_units/external_units/hero_giant_boss_plant", getUnitScale(UnitType.NPC_GIANT_PLANT));
		// The root has its own scale entry of 0.9, giving 0.81, while reusing the plant's fourth
		// string.
		addUnit(UnitType.NPC_GIANT_PLANT_ROOT, 	 "world/units/bosspit_giant_plant_root.atlas",			 "world/units/bosspit_giant_plant_root.skel", "external_units/external_units/hero_giant_boss_plant");
		addUnit(UnitType.NPC_MUSHROOM, 			 "world/units/monster_mushroom.atlas",					 "world/units/monster_mushroom.skel", "external_units/external_units/hero_button_mushroom");
		addUnit(UnitType.NPC_SKELETON_DEER, 	 "world/units/monster_skeleton_deer.atlas",					"world/units/monster_skeleton_deer.skel", "external_units/external_units/hero_button_skeleton_deer");
		addUnit(UnitType.NPC_HEAD_CRAB, 	 	 "world/units/monster_head_crab.atlas",					 "world/units/monster_head_crab.skel", "external_units/external_units/hero_button_monster_head_crab");
		addUnit(UnitType.NPC_CLOUD_MONSTER, 	 "world/units/monster_cloud.atlas",					 "world/units/monster_cloud.skel", "external_units/external_units/hero_button_monster_cloud");
		addUnit(UnitType.NPC_EYEBALL, 		 	 "world/units/monster_eyeball.atlas",					 "world/units/monster_eyeball.skel", "external_units/external_units/hero_button_eyeball_monster");
		// NPC_TEST_DUMMY has no entry in UNIT_SCALING, so getUnitScale returns plain GLOBAL_SCALE,
		// 0.9.
		addUnit(UnitType.NPC_TEST_DUMMY, 		 "world/units/monster_test_dummy.atlas",					 "world/units/monster_test_dummy.skel", "base/units/hero_button_slot");
		addUnit(UnitType.NPC_SHARK, 		 	 "world/units/monster_shark.atlas",					 "world/units/monster_shark.skel", "external_units/external_units/hero_button_shark");
		addUnit(UnitType.NPC_SQUIRREL, 		 	 "world/units/monster_squirrel.atlas",					 "world/units/monster_squirrel.skel", "external_units/external_units/hero_button_squirrel");
		addUnit(UnitType.NPC_ANT,	 	 		 "world/units/monster_ant.atlas",					 "world/units/monster_ant.skel", "external_units/external_units/hero_button_monster_ant");
		addUnit(UnitType.NPC_LYING_LANTERN,		"world/units/monster_lying_lantern.atlas",		"world/units/monster_lying_lantern.skel", "external_units/external_units/hero_button_lying_lantern");
		addUnit(UnitType.NPC_PLAGUE_SKULKER,	"world/units/monster_plague_skulker.atlas",		"world/units/monster_plague_skulker.skel", "external_units/external_units/hero_button_plague_skulker");
		addUnit(UnitType.NPC_FLEA_DEMON,	"world/units/monster_flea_demon.atlas",		"world/units/monster_flea_demon.skel", "external_units/external_units/hero_button_flea_demon");
		addUnit(UnitType.NPC_ANGELIC_AVENGER, 		 	 "world/units/monster_angelic_avenger.atlas",					 "world/units/monster_angelic_avenger.skel", "external_units/external_units/hero_button_angelic_avenger");
		// None of the three genie animal units has a scale entry, so each is built at 0.9, and all
		// three reuse the genie hero's fourth string.
		addUnit(UnitType.NPC_GENIE_COW, 	"world/units/monster_genie_cow.atlas",		"world/units/monster_genie_cow.skel", "external_units/external_units/hero_button_genie");
		addUnit(UnitType.NPC_GENIE_CHICKEN, 	"world/units/monster_genie_chicken.atlas",		"world/units/monster_genie_chicken.skel", "external_units/external_units/hero_button_genie");
		addUnit(UnitType.NPC_GENIE_GOAT, 	"world/units/monster_genie_goat.atlas",		"world/units/monster_genie_goat.skel", "external_units/external_units/hero_button_genie");
		// LAST_DEFENDER has a scale entry of 1.1, so it is built at 0.99. It is also one of the
		// types that initAnimMapping gives a custom mapping.
		addUnit(UnitType.LAST_DEFENDER,		"world/units/hero_last_defender.atlas",		"world/units/hero_last_defender.skel", "external_units/external_units/hero_button_Last_Defender");
		addUnit(UnitType.SOJOURNER_SORCERESS,		"world/units/hero_sojourner_sorceress.atlas",		"world/units/hero_sojourner_sorceress.skel", "external_units/external_units/hero_button_sojourner_sorceress");
		addUnit(UnitType.KARAOKE_KING,		"world/units/hero_karaoke_king.atlas",		"world/units/hero_karaoke_king.skel", "external_units/external_units/hero_button_karaoke_king");
		addUnit(UnitType.SHADOW_OF_SVEN,		"world/units/hero_shadow_of_sven.atlas",		"world/units/hero_shadow_of_sven.skel", "external_units/external_units/hero_button_shadow_of_sven");
		// SUN_SEEKER's entry of 0.60 gives 0.54; its snow skin below is built at the same size.
		addUnit(UnitType.SUN_SEEKER,       	   "world/units/hero_sun_seeker.atlas","world/units/hero_sun_seeker.skel","external_units/external_units/hero_button_sun_seeker");
		addUnit(UnitType.STEPLADDER_BROTHERS,  "world/units/hero_stepladder_brothers.atlas","world/units/hero_stepladder_brothers.skel","external_units/external_units/hero_button_stepladder_brothers");
		addUnit(UnitType.FORGOTTEN_DRAGON,       "world/units/hero_forgotten_dragon.atlas","world/units/hero_forgotten_dragon.skel","external_units/external_units/hero_button_forgotten_dragon");
		addUnit(UnitType.NPC_CRYSTAL_LIZARD,		"world/units/monster_crystal_lizard.atlas","world/units/monster_crystal_lizard.skel","external_units/external_units/hero_button_crystal_lizard");
		addUnit(UnitType.BLACK_WING,			"world/units/hero_black_wing.atlas","world/units/hero_black_wing.skel","external_units/external_units/hero_button_black_wing");
		// GREED_DRAGON loads the hero_greedy_dragon files. Its key is still the enum name, so
		// lookups use "GREED_DRAGON".
		addUnit(UnitType.GREED_DRAGON,       	   "world/units/hero_greedy_dragon.atlas","world/units/hero_greedy_dragon.skel","external_units/external_units/hero_button_greedy_dragon");
		addUnit(UnitType.UNRIPE_MYTHOLOGY,     "world/units/hero_unripe_mythology.atlas","world/units/hero_unripe_mythology.skel","external_units/external_units/hero_button_unripe_mythology");
		addUnit(UnitType.NPC_BREAKER_MKII, 	"world/units/monster_breaker_mkii.atlas", "world/units/monster_breaker_mkii.skel","external_units/external_units/hero_button_breaker_mkii");
		addUnit(UnitType.ANCIENT_DWARF,       	"world/units/hero_ancient_dwarf.atlas","world/units/hero_ancient_dwarf.skel","external_units/external_units/hero_button_ancient_dwarf");
		addUnit(UnitType.DIGGER_MOLE,       	"world/units/hero_digger_mole.atlas","world/units/hero_digger_mole.skel","external_units/external_units/hero_button_digger_mole");
		// NPC_ANUBIS_DRAGON and PCH_ANUBIS_DRAGON share the same fourth string but have separate
		// atlases and skeletons. Only PCH_ANUBIS_DRAGON receives the AnubisDragonAnimMapping in
		// initAnimMapping.
		addUnit(UnitType.NPC_ANUBIS_DRAGON,    "world/units/monster_anubis_dragon.atlas",   		"world/units/monster_anubis_dragon.skel", 	  "external_units/external_units/hero_button_anubis_dragon");
		addUnit(UnitType.NPC_KING_IMP, 		 	 "world/units/monster_king_imp.atlas",              "world/units/monster_king_imp.skel",                "external_units/external_units/hero_button_king_imp");
		addUnit(UnitType.WHITE_TIGRESS,           "world/units/hero_white_tiger.atlas", "world/units/hero_white_tiger.skel","external_units/external_units/hero_button_white_tiger");
		// SNAPPER_BONE loads the hero_solid_longevity files, and VERMILION_PRIESTESS below loads
		// hero_vermilion_bird. In both cases the key is the enum name, not the file name.
		addUnit(UnitType.SNAPPER_BONE,        	"world/units/hero_solid_longevity.atlas","world/units/hero_solid_longevity.skel","external_units/external_units/hero_button_solid_longevity");
		addUnit(UnitType.VERMILION_PRIESTESS,     "world/units/hero_vermilion_bird.atlas", "world/units/hero_vermilion_bird.skel","external_units/external_units/hero_button_vermilion_bird");
		addUnit(UnitType.NPC_ABYSS_DRAGON, 		   "world/units/monster_blue_dragon.atlas", 	 "world/units/monster_blue_dragon.skel", "external_units/external_units/hero_button_blue_dragon");
		// NPC_BOSS_ANUBIS_DRAGON uses a scale of 1.1, so it is built at 0.99, slightly larger than
		// the plain NPC version at 0.9.
		addUnit(UnitType.NPC_BOSS_ANUBIS_DRAGON,   "world/units/monster_boss_anubis_dragon.atlas", "world/units/monster_boss_anubis_dragon.skel", "external_units/external_units/hero_button_boss_anubis_dragon");
		addUnit(UnitType.PCH_ANUBIS_DRAGON,		"world/units/hero_pch_anubis_dragon.atlas",		"world/units/hero_pch_anubis_dragon.skel","external_units/external_units/hero_button_anubis_dragon");
		// ABYSS_DRAGON reuses the fourth string of NPC_ABYSS_DRAGON. Both have a scale entry of 1,
		// giving 0.9.
		addUnit(UnitType.ABYSS_DRAGON,				"world/units/hero_abyss_dragon.atlas",		"world/units/hero_abyss_dragon.skel","external_units/external_units/hero_button_blue_dragon");
		addUnit(UnitType.UMLAUT_THE_FIRST,	 	 	"world/units/hero_umlaut_the_first.atlas",         "world/units/hero_umlaut_the_first.skel",           "external_units/external_units/hero_button_umlaut_the_first");
		addUnit(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST, 	"world/units/monster_umlautthefifth_first.atlas",         "world/units/monster_umlautthefifth_first.skel",           "external_units/external_units/monster_button_umlaut_the_fifth");
		addUnit(UnitType.NPC_BOSS_ABYSS_DRAGON,   "world/units/monster_boss_abyss_dragon.atlas", "world/units/monster_boss_abyss_dragon.skel", "external_units/external_units/hero_button_boss_abyss_dragon");
		// NPC_BOSS_ANDRAGONUS_THE_FIRST loads the monster_boss_umlaut_the_first files under its
		// own enum key. Its scale entry of 1.1 gives 0.99.
		addUnit(UnitType.NPC_BOSS_ANDRAGONUS_THE_FIRST, 	"world/units/monster_boss_umlaut_the_first.atlas",         "world/units/monster_boss_umlaut_the_first.skel",           "external_units/external_units/hero_button_boss_umlaut_the_first");
		addUnit(UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST, 	 "world/units/monster_boss_umlautthefifth_first.atlas",         "world/units/monster_boss_umlautthefifth_first.skel",           "external_units/external_units/monster_button_umlaut_the_fifth");
		addUnit(UnitType.NPC_SINISTER_ASSAILANT,  "world/units/monster_sinister_assailant.atlas", "world/units/monster_sinister_assailant.skel", "external_units/external_units/monster_button_sinister_assailant");
		addUnit(UnitType.NPC_RED_TIGER,  "world/units/monster_redtiger.atlas", "world/units/monster_redtiger.skel", "external_units/external_units/monster_button_redtiger");
		addUnit(UnitType.DARK_HERO,				 	"world/units/hero_dark_hero.atlas",		   "world/units/hero_dark_hero.skel",	         "external_units/external_units/hero_button_dark_hero");
		// CLAW_MAN has a shadow entry but no scale entry, so both its Spine layer and its shadow
		// numbers are scaled by 0.9 alone.
		addUnit(UnitType.CLAW_MAN,				 	"world/units/hero_claw_man.atlas",		   "world/units/hero_claw_man.skel",	         "external_units/external_units/hero_button_claw_man");

		// Units Skins
		addUnitSkin(UnitType.DARK_HORSE,      ItemType.SKIN_DARK_HORSE_ZEBRA, "world/units/skins/hero_dark_horse/zebra.atlas",       "world/units/hero_dark_horse.skel",  "external_skins/external_skins/hero_button_dark_horse_zebra");
		addUnitSkin(UnitType.DARK_HORSE,      ItemType.SKIN_DARK_HORSE_MECH, "world/units/skins/hero_dark_horse/mech.atlas",        "world/units/hero_dark_horse.skel",  "external_skins/external_skins/hero_button_dark_horse_mech");
		addUnitSkin(UnitType.CRIMSON_WITCH,   ItemType.SKIN_CRIMSON_WITCH_CROW, "world/units/skins/hero_red_shaman/crow.atlas",        "world/units/hero_red_shaman.skel",  "external_skins/external_skins/hero_button_red_shaman_crow");
		addUnitSkin(UnitType.ELECTROYETI,     ItemType.SKIN_ELECTROYETI_SASQUATCH, "world/units/skins/hero_electroyeti/sasquatch.atlas",  "world/units/hero_electroyeti.skel", "external_skins/external_skins/hero_button_electroyetti_sasquatch");
		// Some skins supply their own skeleton file as well as a new atlas, as this one does. The
		// registration code treats both kinds identically; only the paths differ.
		addUnitSkin(UnitType.HYDRA,           ItemType.SKIN_HYDRA_SEA_DRAGON, "world/units/skins/hero_snake_dragon/sea_dragon.atlas",                  "world/units/skins/hero_snake_dragon/hero_sea_dragon.skel", "external_skins/external_skins/hero_button_snake_dragon_sea_dragon");
		// FAITH_HEALER skins are built at 0.9 × 0.52 = 0.468, the base healer's scale, whichever
		// atlas they load.
		addUnitSkin(UnitType.FAITH_HEALER,    ItemType.SKIN_FAITH_HEALER_CTHULU, "world/units/skins/hero_faith_healer/cthulu.atlas",    "world/units/hero_faith_healer.skel","external_skins/external_skins/hero_button_faith_healer_cthulu");
		addUnitSkin(UnitType.FAITH_HEALER,    ItemType.SKIN_FAITH_HEALER_MASTERY, "world/units/skins/hero_faith_healer/mastery.atlas",   "world/units/hero_faith_healer.skel","external_skins/external_skins/hero_button_faith_healer_mastery");
		addUnitSkin(UnitType.CENTAUR_OF_ATTENTION, ItemType.SKIN_CENTAUR_RESPLENDENT, "world/units/skins/hero_centaur/resplendent.atlas", "world/units/hero_centaur.skel", "external_skins/external_skins/hero_button_centaur_resplendent");
		addUnitSkin(UnitType.MINOTAUR,        ItemType.SKIN_MINOTAUR_HOLSTEIN, "world/units/skins/hero_minotaur/holstein.atlas",      "world/units/hero_minotaur.skel", "external_skins/external_skins/hero_button_minotuar_holstein");
		addUnitSkin(UnitType.BARDBARIAN,      ItemType.SKIN_BARDBARIAN_CHAMPION, "world/units/skins/hero_bardbarian/champion.atlas",    "world/units/skins/hero_bardbarian/hero_bardbarian_champion.skel","external_skins/external_skins/hero_button_bardbarian_champion");
		addUnitSkin(UnitType.UNSTABLE_UNDERSTUDY,      ItemType.SKIN_UNSTABLE_UNDERSTUDY_MASTERY, "world/units/skins/hero_apprentice/supreme.atlas",      "world/units/skins/hero_apprentice/hero_apprentice_supreme.skel","external_skins/external_skins/hero_button_understudy_supreme");
		addUnitSkin(UnitType.DRAGON_LADY,     ItemType.SKIN_DRAGON_LADY_MASTERY, "world/units/skins/hero_dragon_lady/champion.atlas",          "world/units/skins/hero_dragon_lady/hero_dragon_lady_champion.skel","external_skins/external_skins/hero_button_dragon_lady_champion");
		addUnitSkin(UnitType.BROZERKER,       ItemType.SKIN_BROZERKER_BODYGUARD, "world/units/skins/hero_brozerker/bodyguard.atlas",    "world/units/skins/hero_brozerker/hero_brozerker_bodyguard.skel","external_skins/external_skins/hero_button_brozerker_bodyguard");
		addUnitSkin(UnitType.SNAP_DRAGON,     ItemType.SKIN_SNAP_DRAGON_MASTERY, "world/units/skins/hero_brute_dragon/mastery.atlas",     "world/units/hero_brute_dragon.skel","external_skins/external_skins/hero_button_brute_dragon_mastery");
		addUnitSkin(UnitType.CATAPULT_KNIGHT, ItemType.SKIN_CATAPULT_KNIGHT_MASTERY, "world/units/skins/hero_catapult_knight/mastery.atlas",  "world/units/hero_catapult_knight.skel","external_skins/external_skins/hero_button_catapult_knight_mastery");
		// The electroyeti mastery skin brings its own skeleton but is still built at the base
		// yeti's 0.675.
		addUnitSkin(UnitType.ELECTROYETI,     ItemType.SKIN_ELECTROYETI_MASTERY, "world/units/skins/hero_electroyeti/mastery.atlas",      "world/units/skins/hero_electroyeti/hero_electroyeti_mastery.skel","external_skins/external_skins/hero_button_electroyetti_mastery");
		addUnitSkin(UnitType.MOON_DRAKE,      ItemType.SKIN_MOON_DRAKE_MASTERY, "world/units/skins/hero_fairy_dragon/mastery.atlas",      "world/units/hero_fairy_dragon.skel","external_skins/external_skins/hero_button_fairy_dragon_mastery");
		addUnitSkin(UnitType.MEDUSA,          ItemType.SKIN_MEDUSA_MASTERY, "world/units/skins/hero_medusa/mastery.atlas",      "world/units/hero_medusa.skel","external_skins/external_skins/hero_button_medusa_mastery");
		addUnitSkin(UnitType.NINJA_DWARF,    ItemType.SKIN_NINJA_DWARF_MASTERY, "world/units/skins/hero_ninja_dwarf/mastery.atlas", "world/units/hero_ninja_dwarf.skel", "external_skins/external_skins/hero_button_ninja_dwarf_mastery");
		addUnitSkin(UnitType.POLEMASTER,    ItemType.SKIN_POLEMASTER_GYMNAST, "world/units/skins/hero_polemaster/gymnast.atlas", "world/units/hero_polemaster.skel", "external_skins/external_skins/hero_button_polemaster_gymnast");
		addUnitSkin(UnitType.ROLLER_WARRIOR,    ItemType.SKIN_ROLLER_WARRIOR_LUAU, "world/units/skins/hero_roller_viking/luau.atlas", "world/units/skins/hero_roller_viking/hero_roller_viking_luau.skel", "external_skins/external_skins/hero_button_roller_viking_luau");
		addUnitSkin(UnitType.DUST_DEVIL, ItemType.SKIN_DUST_DEVIL_PARISIAN, "world/units/skins/hero_sand_dragon/parisian.atlas","world/units/skins/hero_sand_dragon/hero_sand_dragon_parisian.skel", "external_skins/external_skins/hero_button_sand_dragon_parisian");
		addUnitSkin(UnitType.SKELETON_KING, ItemType.SKIN_SKELETON_KING_MASTERY, "world/units/skins/hero_skeleton_king/mastery.atlas","world/units/hero_skeleton_king.skel", "external_skins/external_skins/hero_button_skeleton_king_mastery");
		addUnitSkin(UnitType.SPIKEY_DRAGON, ItemType.SKIN_SPIKEY_DRAGON_MASTERY, "world/units/skins/hero_spikey_dragon/mastery.atlas","world/units/skins/hero_spikey_dragon/hero_spikey_dragon_mastery.skel", "external_skins/external_skins/hero_button_spikey_dragon_mastery");
		// Its key is "DARK_DRACUL_SKIN_DARK_DRACUL_FLYING_SQUIRREL", built at DARK_DRACUL's 1.134
		// even though the skeleton file is different.
		addUnitSkin(UnitType.DARK_DRACUL, ItemType.SKIN_DARK_DRACUL_FLYING_SQUIRREL, "world/units/skins/hero_vampire_dragon/flying_squirrel.atlas","world/units/skins/hero_vampire_dragon/hero_vampire_dragon_flying_squirrel.skel", "external_skins/external_skins/hero_button_vampire_dragon_flying_squirrel");
		addUnitSkin(UnitType.DARK_DRACUL, ItemType.SKIN_DARK_DRACUL_MASTERY, "world/units/skins/hero_vampire_dragon/mastery.atlas","world/units/hero_vampire_dragon.skel", "external_skins/external_skins/hero_button_vampire_dragon_mastery");
		addUnitSkin(UnitType.POLEMASTER, ItemType.SKIN_POLEMASTER_MASTERY, "world/units/skins/hero_polemaster/mastery.atlas","world/units/hero_polemaster.skel", "external_skins/external_skins/hero_button_polemaster_mastery");
		// Both skeleton deer skins pass the same "base/units/hero_button_slot" string that
		// NPC_TEST_DUMMY uses as its fourth argument.
		addUnitSkin(UnitType.NPC_SKELETON_DEER, ItemType.SKIN_SKELETON_DEER_MASTERY, "world/units/skins/monster_skeleton_deer/mastery.atlas","world/units/monster_skeleton_deer.skel", "base/units/hero_button_slot");
		addUnitSkin(UnitType.ZOMBIE_SQUIRE, ItemType.SKIN_ZOMBIE_SQUIRE_MASTERY, "world/units/skins/hero_zombie_squire/mastery.atlas", "world/units/skins/hero_zombie_squire/hero_zombie_squire_mastery.skel", "external_skins/external_skins/hero_button_zombie_squire_mastery");
		addUnitSkin(UnitType.BROZERKER, ItemType.SKIN_BROZERKER_VETERAN, "world/units/skins/hero_brozerker/veteran.atlas", "world/units/skins/hero_brozerker/hero_brozerker_veteran.skel", "external_skins/external_skins/hero_button_brozerker_veteran");
		addUnitSkin(UnitType.CRIMSON_WITCH, ItemType.SKIN_CRIMSON_WITCH_SORCERESS, "world/units/skins/hero_red_shaman/sorceress.atlas", "world/units/hero_red_shaman.skel", "external_skins/external_skins/hero_button_red_shamen_sorceress");
		addUnitSkin(UnitType.GENIE, ItemType.SKIN_GENIE_GOLDEN, "world/units/skins/hero_genie/golden.atlas", "world/units/hero_genie.skel", "external_skins/external_skins/hero_button_genie_golden");
		addUnitSkin(UnitType.MINOTAUR, ItemType.SKIN_MINOTAUR_MARAUDER, "world/units/skins/hero_minotaur/marauder.atlas", "world/units/hero_minotaur.skel", "external_skins/external_skins/hero_button_minotaur_marauder");
		addUnitSkin(UnitType.SAVAGE_CUTIE, ItemType.SKIN_SAVAGE_CUTIE_RAVAGER, "world/units/skins/hero_savage_cutie/ravager.atlas", "world/units/skins/hero_savage_cutie/hero_savage_cutie_ravager.skel", "external_skins/external_skins/hero_button_savage_cutie_ravanger");
		addUnitSkin(UnitType.UNICORGI, ItemType.SKIN_UNICORGI_ARMORED, "world/units/skins/hero_unicorgi/armored.atlas", "world/units/skins/hero_unicorgi/hero_unicorgi_armored.skel", "external_skins/external_skins/hero_button_unitcorgi_armored");
		addUnitSkin(UnitType.SNAP_DRAGON, ItemType.SKIN_SNAP_DRAGON_EVERGLADES, "world/units/skins/hero_brute_dragon/everglades.atlas", "world/units/skins/hero_brute_dragon/hero_brute_dragon_everglades.skel", "external_skins/external_skins/hero_button_brute_dragon_everglades");
		addUnitSkin(UnitType.MAGIC_DRAGON, ItemType.SKIN_MAGIC_DRAGON_SPAGHETTI, "world/units/skins/hero_magic_dragon/spaghetti.atlas", "world/units/skins/hero_magic_dragon/hero_magic_dragon_spaghetti.skel", "external_skins/external_skins/hero_button_magic_dragon_spaghetti");
		addUnitSkin(UnitType.MAGIC_DRAGON, ItemType.SKIN_MAGIC_DRAGON_MASTERY, "world/units/skins/hero_magic_dragon/mastery.atlas", "world/units/skins/hero_magic_dragon/hero_magic_dragon_mastery.skel", "external_skins/external_skins/hero_button_magic_dragon_mastery");
    addUnitSkin(UnitType.SPIKEY_DRAGON, ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/units/skins/hero_spikey_dragon/mecha.atlas", "world/units/skins/hero_spikey_dragon/hero_spikey_dragon_mecha.skel", "external_skins/external_skins/hero_button_spikey_dragon_mecha");
		addUnitSkin(UnitType.DRUIDINATRIX, ItemType.SKIN_DRUIDINATRIX_SPRING, "world/units/skins/hero_druidinatrix/spring.atlas", "world/units/hero_druidinatrix.skel", "external_skins/external_skins/hero_button_druidinatrix_spring");
		addUnitSkin(UnitType.CATAPULT_KNIGHT, ItemType.SKIN_CATAPULT_KNIGHT_UNICORN, "world/units/skins/hero_catapult_knight/unicorn.atlas", "world/units/skins/hero_catapult_knight/hero_catapult_knight_unicorn.skel", "external_skins/external_skins/hero_button_catapult_knight_unicorn");
		addUnitSkin(UnitType.DRAGZILLA, ItemType.SKIN_DRAGZILLA_ZILLA, "world/units/skins/hero_dragzilla/zilla.atlas", "world/units/skins/hero_dragzilla/hero_dragzilla_zilla.skel", "external_skins/external_skins/hero_button_dragzilla_zilla");
		addUnitSkin(UnitType.SNIPER_WOLF, ItemType.SKIN_SNIPER_WOLF_DANCER, "world/units/skins/hero_sniper_wolf/dancer.atlas", "world/units/hero_sniper_wolf.skel", "external_skins/external_skins/hero_button_sniper_wolf_dancer");
		addUnitSkin(UnitType.CYCLOPS_WIZARD, ItemType.SKIN_CYCLOPS_WIZARD_MASTERY, "world/units/skins/hero_cyclops_wizard/mastery.atlas", "world/units/skins/hero_cyclops_wizard/hero_cyclops_wizard_mastery.skel", "external_skins/external_skins/hero_button_cyclops_wizard_mastery");
		addUnitSkin(UnitType.DEMON_TOTEM, ItemType.SKIN_DEMON_TOTEM_MASTERY, "world/units/skins/hero_demon_totem/mastery.atlas", "world/units/skins/hero_demon_totem/hero_demon_totem_mastery.skel", "external_skins/external_skins/hero_button_demon_totem_mastery");
		addUnitSkin(UnitType.SATYR, ItemType.SKIN_SATYR_MASTERY, "world/units/skins/hero_satyr/mastery.atlas", "world/units/skins/hero_satyr/hero_satyr_mastery.skel", "external_skins/external_skins/hero_button_hero_satyr_mastery");
		addUnitSkin(UnitType.SHADOW_ASSASSIN, ItemType.SKIN_SHADOW_ASSASSIN_MASTERY, "world/units/skins/hero_shadow_assassin/mastery.atlas", "world/units/skins/hero_shadow_assassin/hero_shadow_assassin_mastery.skel", "external_skins/external_skins/hero_button_shadow_assassin_mastery");
		addUnitSkin(UnitType.STORM_DRAGON, ItemType.SKIN_STORM_DRAGON_MASTERY, "world/units/skins/hero_storm_dragon/mastery.atlas", "world/units/skins/hero_storm_dragon/hero_storm_dragon_mastery.skel", "external_skins/external_skins/hero_button_storm_dragon_mastery");
		addUnitSkin(UnitType.COSMIC_ELF, ItemType.SKIN_COSMIC_ELF_ALIEN, "world/units/skins/hero_vulcan_elf/alien.atlas", "world/units/skins/hero_vulcan_elf/hero_vulcan_elf_alien.skel", "external_skins/external_skins/hero_button_vulcan_elf_alien");
		addUnitSkin(UnitType.DEMON_TOTEM, ItemType.SKIN_DEMON_TOTEM_KITTEN, "world/units/skins/hero_demon_totem/kitten.atlas", "world/units/skins/hero_demon_totem/hero_demon_totem_kitten.skel", "external_skins/external_skins/hero_button_demon_totem_kitten");
		addUnitSkin(UnitType.SAVAGE_CUTIE, ItemType.SKIN_SAVAGE_CUTIE_TADPOLE, "world/units/skins/hero_savage_cutie/tadpole.atlas", "world/units/hero_savage_cutie.skel", "external_skins/external_skins/hero_button_savage_cutie_tadpole");
		addUnitSkin(UnitType.DARK_HORSE, ItemType.SKIN_DARK_HORSE_MASTERY, "world/units/skins/hero_dark_horse/mastery.atlas", "world/units/skins/hero_dark_horse/hero_dark_horse_mastery.skel", "external_skins/external_skins/hero_button_dark_horse_mastery");
		addUnitSkin(UnitType.UNSTABLE_UNDERSTUDY, ItemType.SKIN_UNSTABLE_UNDERSTUDY_BALLERINA, "world/units/skins/hero_apprentice/ballerina.atlas", "world/units/skins/hero_apprentice/hero_apprentice_ballerina.skel", "external_skins/external_skins/hero_button_understudy_ballerina");
		addUnitSkin(UnitType.BONE_DRAGON, ItemType.SKIN_BONE_DRAGON_MASTERY, "world/units/skins/hero_bone_dragon/mastery.atlas", "world/units/hero_bone_dragon.skel", "external_skins/external_skins/hero_button_bone_dragon_mastery");
		addUnitSkin(UnitType.DWARVEN_ARCHER, ItemType.SKIN_DWARVEN_ARCHER_MASTERY, "world/units/skins/hero_dwarven_archer/mastery.atlas", "world/units/skins/hero_dwarven_archer/hero_dwarven_archer_mastery.skel", "external_skins/external_skins/hero_button_dwarven_archer_mastery");
		addUnitSkin(UnitType.FROST_GIANT, ItemType.SKIN_FROST_GIANT_FLAMING, "world/units/skins/hero_frost_giant/flaming.atlas", "world/units/skins/hero_frost_giant/hero_frost_giant_flaming.skel", "external_skins/external_skins/hero_button_frost_giant_flaming");
		addUnitSkin(UnitType.GROOVY_DRUID, ItemType.SKIN_GROOVY_DRUID_MASTERY, "world/units/skins/hero_groovy_druid/mastery.atlas", "world/units/skins/hero_groovy_druid/hero_groovy_druid_mastery.skel", "external_skins/external_skins/hero_button_groovy_druid_mastery");
		addUnitSkin(UnitType.MEDUSA, ItemType.SKIN_MEDUSA_BLACK_MAMBA, "world/units/skins/hero_medusa/black_mamba.atlas", "world/units/skins/hero_medusa/hero_medusa_black_mamba.skel", "external_skins/external_skins/hero_button_medusa_black_mamba");
		// HYDRA's mastery skin points at a skeleton with the base hero's file name but inside the
		// skins folder. The key is still "HYDRA_SKIN_HYDRA_MASTERY", built at 0.792.
		addUnitSkin(UnitType.HYDRA, ItemType.SKIN_HYDRA_MASTERY, "world/units/skins/hero_snake_dragon/mastery.atlas", "world/units/skins/hero_snake_dragon/hero_snake_dragon.skel", "external_skins/external_skins/hero_button_snake_dragon_mastery");
		addUnitSkin(UnitType.ORC_MONK, ItemType.SKIN_ORC_MONK_ORCS, "world/units/skins/hero_orc_monk/orcs.atlas", "world/units/skins/hero_orc_monk/hero_orc_monk_orcs.skel", "external_skins/external_skins/hero_button_orc_monk_orcs");
		addUnitSkin(UnitType.DRAGZILLA, ItemType.SKIN_DRAGZILLA_DRAG, "world/units/skins/hero_dragzilla/drag.atlas", "world/units/skins/hero_dragzilla/hero_dragzilla_drag.skel", "external_skins/external_skins/hero_button_dragzilla_drag");
		addUnitSkin(UnitType.NINJA_DWARF, ItemType.SKIN_NINJA_DWARF_DATENIGHT, "world/units/skins/hero_ninja_dwarf/datenight.atlas", "world/units/skins/hero_ninja_dwarf/hero_ninja_dwarf_datenight.skel", "external_skins/external_skins/hero_button_ninja_dwarf_datenight");
		addUnitSkin(UnitType.RABID_DRAGON, ItemType.SKIN_RABID_DRAGON_MASTERY, "world/units/skins/hero_rabid_dragon/mastery.atlas", "world/units/skins/hero_rabid_dragon/hero_rabid_dragon_mastery.skel", "external_skins/external_skins/hero_button_rabid_dragon_matery");
		addUnitSkin(UnitType.CENTAUR_OF_ATTENTION, ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/units/skins/hero_centaur/mastery.atlas", "world/units/skins/hero_centaur/hero_centaur_mastery.skel", "external_skins/external_skins/hero_button_centaur_of_attention_mastery");
		addUnitSkin(UnitType.ORC_MONK, ItemType.SKIN_ORC_MONK_UNCLE, "world/units/skins/hero_orc_monk/uncle.atlas", "world/units/skins/hero_orc_monk/hero_orc_monk_uncle.skel", "external_skins/external_skins/hero_button_orc_monk_uncle");
		addUnitSkin(UnitType.STOWAWAY, ItemType.SKIN_STOWAWAY_SANTAS_HELPER, "world/units/skins/hero_stowaway/santas_helper.atlas", "world/units/skins/hero_stowaway/hero_stowaway_santas_helper.skel", "external_skins/external_skins/hero_button_stowaway_santas_helper");
		addUnitSkin(UnitType.STOWAWAY, ItemType.SKIN_STOWAWAY_MASTERY, "world/units/skins/hero_stowaway/mastery.atlas", "world/units/skins/hero_stowaway/hero_stowaway_mastery.skel", "external_skins/external_skins/hero_button_stowaway_mastery");
		addUnitSkin(UnitType.FROST_GIANT, ItemType.SKIN_FROST_GIANT_FURIOUS, "world/units/skins/hero_frost_giant/furious.atlas", "world/units/skins/hero_frost_giant/hero_frost_giant_furious.skel", "external_skins/external_skins/hero_button_frost_giant_furious");
		addUnitSkin(UnitType.BONE_DRAGON, ItemType.SKIN_BONE_DRAGON_PEPPERMINT, "world/units/skins/hero_bone_dragon/peppermint.atlas", "world/units/skins/hero_bone_dragon/hero_bone_dragon_peppermint.skel", "external_skins/external_skins/hero_button_bone_dragon_peppermint");
		addUnitSkin(UnitType.BARDBARIAN, ItemType.SKIN_BARDBARIAN_WOOD_ELF, "world/units/skins/hero_bardbarian/wood_elf.atlas", "world/units/skins/hero_bardbarian/hero_bardbarian_wood_elf.skel", "external_skins/external_skins/hero_button_bardbarian_wood_elf");
		addUnitSkin(UnitType.MOON_DRAKE, ItemType.SKIN_MOON_DRAKE_FESTIVE_FAIRY, "world/units/skins/hero_fairy_dragon/festive_fairy.atlas", "world/units/skins/hero_fairy_dragon/hero_fairy_dragon_festive_fairy.skel", "external_skins/external_skins/hero_button_fairy_dragon_festive_fairy");
		addUnitSkin(UnitType.BANSHEE, ItemType.SKIN_BANSHEE_BUTTON_DOLL, "world/units/skins/hero_banshee/button_doll.atlas", "world/units/skins/hero_banshee/hero_banshee_button_doll.skel", "external_skins/external_skins/hero_button_banshee_button_doll");
		addUnitSkin(UnitType.RABID_DRAGON, ItemType.SKIN_RABID_DRAGON_DOGGY, "world/units/skins/hero_rabid_dragon/doggy.atlas", "world/units/skins/hero_rabid_dragon/hero_rabid_dragon_doggy.skel", "external_skins/external_skins/hero_button_rabid_dragon_doggy");
		addUnitSkin(UnitType.PIRATE, ItemType.SKIN_PIRATE_SPACE, "world/units/skins/hero_pirate/space.atlas", "world/units/skins/hero_pirate/hero_pirate_space.skel", "external_skins/external_skins/hero_button_pirate_space");
		addUnitSkin(UnitType.SILENT_SPIRIT, ItemType.SKIN_SILENT_SPIRIT_CLOWN, "world/units/skins/hero_silent_spirit/clown.atlas", "world/units/skins/hero_silent_spirit/hero_silent_spirit_clown.skel", "external_skins/external_skins/hero_button_silent_spirit_clown");
		addUnitSkin(UnitType.PIRATE, ItemType.SKIN_PIRATE_MASTERY, "world/units/skins/hero_pirate/mastery.atlas", "world/units/skins/hero_pirate/hero_pirate_mastery.skel", "external_skins/external_skins/hero_button_pirate_mastery");
		addUnitSkin(UnitType.DUST_DEVIL, ItemType.SKIN_DUST_DEVIL_MASTERY, "world/units/skins/hero_sand_dragon/mastery.atlas", "world/units/skins/hero_sand_dragon/hero_sand_dragon_mastery.skel", "external_skins/external_skins/hero_button_sand_dragon_mastery");
		addUnitSkin(UnitType.ORC_MONK, ItemType.SKIN_ORC_MONK_MASTERY, "world/units/skins/hero_orc_monk/mastery.atlas", "world/units/hero_orc_monk.skel", "external_skins/external_skins/hero_button_orc_monk_mastery");
		addUnitSkin(UnitType.AQUATIC_MAN, ItemType.SKIN_AQUATIC_MAN_MASTERY, "world/units/skins/hero_aquatic_man/mastery.atlas", "world/units/skins/hero_aquatic_man/hero_aquatic_man_mastery.skel", "external_skins/external_skins/hero_button_aquatic_man_mastery");
		addUnitSkin(UnitType.FROST_GIANT, ItemType.SKIN_FROST_GIANT_MASTERY, "world/units/skins/hero_frost_giant/mastery.atlas", "world/units/hero_frost_giant.skel", "external_skins/external_skins/hero_button_frost_giant_mastery");
		addUnitSkin(UnitType.DWARVEN_ARCHER, ItemType.SKIN_DWARVEN_ARCHER_ROMANTIC, "world/units/skins/hero_dwarven_archer/romantic.atlas", "world/units/skins/hero_dwarven_archer/hero_dwarven_archer_romantic.skel", "external_skins/external_skins/hero_button_dwarven_archer_romantic");
		// COSMIC_ELF skins are built at 0.9 × 0.86 = 0.774, whether they reuse the base skeleton,
		// as this one does, or bring their own.
		addUnitSkin(UnitType.COSMIC_ELF, ItemType.SKIN_COSMIC_ELF_MASTERY, "world/units/skins/hero_vulcan_elf/mastery.atlas", "world/units/hero_vulcan_elf.skel", "external_skins/external_skins/hero_button_vulcan_elf_mastery");
		addUnitSkin(UnitType.DOPPELGANGER, ItemType.SKIN_DOPPELGANGER_MOLTEN, "world/units/skins/hero_doppelganger/molten.atlas", "world/units/skins/hero_doppelganger/hero_doppelganger_molten.skel", "external_skins/external_skins/hero_button_doppelganger_molten");
		addUnitSkin(UnitType.DOPPELGANGER, ItemType.SKIN_DOPPELGANGER_MASTERY, "world/units/skins/hero_doppelganger/mastery.atlas", "world/units/skins/hero_doppelganger/hero_doppelganger_mastery.skel", "external_skins/external_skins/hero_button_doppelganger_mastery");
		addUnitSkin(UnitType.KRAKEN_KING, ItemType.SKIN_KRAKEN_KING_MASTERY, "world/units/skins/hero_kraken_king/mastery.atlas", "world/units/skins/hero_kraken_king/hero_kraken_king_mastery.skel", "external_skins/external_skins/hero_button_kraken_king_mastery");
		addUnitSkin(UnitType.SNIPER_WOLF, ItemType.SKIN_SNIPER_WOLF_ASTRAL_SPIRIT, "world/units/skins/hero_sniper_wolf/astral_spirit.atlas", "world/units/skins/hero_sniper_wolf/hero_sniper_wolf_astral_spirit.skel", "external_skins/external_skins/hero_button_sniper_wolf_astral_spirit");
		addUnitSkin(UnitType.BARDBARIAN, ItemType.SKIN_BARDBARIAN_HIGHSCORE, "world/units/skins/hero_bardbarian/highscore.atlas", "world/units/skins/hero_bardbarian/hero_bardbarian_highscore.skel", "external_skins/external_skins/hero_button_bardbarian_highscore");
		addUnitSkin(UnitType.GENIE, ItemType.SKIN_GENIE_TARNISHED_DJINN, "world/units/skins/hero_genie/tarnished_djinn.atlas", "world/units/hero_genie.skel", "external_skins/external_skins/hero_button_genie_tarnished_djinn");
		addUnitSkin(UnitType.UNICORGI, ItemType.SKIN_UNICORGI_RAINBOW, "world/units/skins/hero_unicorgi/rainbow.atlas", "world/units/skins/hero_unicorgi/hero_unicorgi_rainbow.skel", "external_skins/external_skins/hero_button_unicorgi_rainbow");
		addUnitSkin(UnitType.AQUATIC_MAN, ItemType.SKIN_AQUATIC_MAN_MANATEE, "world/units/skins/hero_aquatic_man/manatee.atlas", "world/units/skins/hero_aquatic_man/hero_aquatic_man_manatee.skel", "external_skins/external_skins/hero_button_aquatic_manatee");
		addUnitSkin(UnitType.BONE_DRAGON, ItemType.SKIN_BONE_DRAGON_ADAMANTIUM, "world/units/skins/hero_bone_dragon/adamantium.atlas", "world/units/hero_bone_dragon.skel", "external_skins/external_skins/hero_button_bone_dragon_adamantium");
		addUnitSkin(UnitType.SATYR, ItemType.SKIN_SATYR_WOLF, "world/units/skins/hero_satyr/wolf.atlas", "world/units/skins/hero_satyr/hero_satyr_wolf.skel", "external_skins/external_skins/hero_button_satyr_wolf");
		addUnitSkin(UnitType.MOON_DRAKE, ItemType.SKIN_MOON_DRAKE_MECHA, "world/units/skins/hero_fairy_dragon/mecha.atlas", "world/units/skins/hero_fairy_dragon/hero_fairy_dragon_mecha.skel", "external_skins/external_skins/hero_button_fairy_dragon_mecha");
		addUnitSkin(UnitType.PLANT_SOUL, ItemType.SKIN_PLANT_SOUL_COUNTRY, "world/units/skins/hero_plant_soul/country.atlas", "world/units/skins/hero_plant_soul/hero_plant_soul_country.skel", "external_skins/external_skins/hero_button_plant_soul_country");
		addUnitSkin(UnitType.SKELETON_KING, ItemType.SKIN_SKELETON_KING_ASCENDANT, "world/units/skins/hero_skeleton_king/ascendant.atlas", "world/units/skins/hero_skeleton_king/hero_skeleton_king_ascendant.skel", "external_skins/external_skins/hero_button_skeleton_king_ascendant");
		addUnitSkin(UnitType.VULTURE_DRAGON, ItemType.SKIN_VULTURE_DRAGON_MASTERY, "world/units/skins/hero_vulture_dragon/mastery.atlas", "world/units/skins/hero_vulture_dragon/hero_vulture_dragon_mastery.skel", "external_skins/external_skins/hero_button_vulture_dragon_mastery");
		addUnitSkin(UnitType.NPC_SKELETON_DEER, ItemType.SKIN_SKELETON_DEER_ASCENDANT_DEER, "world/units/skins/monster_skeleton_deer/ascendant_deer.atlas", "world/units/skins/monster_skeleton_deer/monster_skeleton_deer_ascendant_deer.skel", "base/units/hero_button_slot");
		addUnitSkin(UnitType.RAGING_REVENANT, ItemType.SKIN_RAGING_REVENANT_MASTERY, "world/units/skins/hero_raging_revenant/mastery.atlas", "world/units/skins/hero_raging_revenant/hero_raging_revenant_mastery.skel", "external_skins/external_skins/hero_button_raging_revenant_mastery");
		addUnitSkin(UnitType.SOJOURNER_SORCERESS, ItemType.SKIN_SOJOURNER_SORCERESS_CHRISTMAS, "world/units/skins/hero_sojourner_sorceress/christmas.atlas", "world/units/skins/hero_sojourner_sorceress/hero_sojourner_sorceress_christmas.skel", "external_skins/external_skins/hero_button_sojourner_sorceress_christmas");
		addUnitSkin(UnitType.WEE_WITCH, ItemType.SKIN_WEE_WITCH_MASTERY, "world/units/skins/hero_wee_witch/mastery.atlas", "world/units/skins/hero_wee_witch/hero_wee_witch_mastery.skel", "external_skins/external_skins/hero_button_wee_witch_mastery");
		addUnitSkin(UnitType.BANSHEE, ItemType.SKIN_BANSHEE_MASTERY, "world/units/skins/hero_banshee/mastery.atlas", "world/units/skins/hero_banshee/hero_banshee_mastery.skel", "external_skins/external_skins/hero_button_banshee_mastery");
		addUnitSkin(UnitType.SILENT_SPIRIT, ItemType.SKIN_SILENT_SPIRIT_MASTERY, "world/units/skins/hero_silent_spirit/mastery.atlas", "world/units/skins/hero_silent_spirit/hero_silent_spirit_mastery.skel", "external_skins/external_skins/hero_button_silent_spirit_mastery");
		addUnitSkin(UnitType.SPECTRAL_DRAGON, ItemType.SKIN_SPECTRAL_DRAGON_MASTERY, "world/units/skins/hero_spectral_dragon/mastery.atlas", "world/units/skins/hero_spectral_dragon/hero_spectral_dragon_mastery.skel", "external_skins/external_skins/hero_button_spectral_dragon_mastery");
		addUnitSkin(UnitType.CYCLOPS_WIZARD, ItemType.SKIN_CYCLOPS_WIZARD_VALENTINE, "world/units/skins/hero_cyclops_wizard/valentine.atlas", "world/units/skins/hero_cyclops_wizard/hero_cyclops_wizard_valentine.skel", "external_skins/external_skins/hero_button_cyclops_wizard_valentine");
		addUnitSkin(UnitType.ROLLER_WARRIOR, ItemType.SKIN_ROLLER_WARRIOR_VALENTINE, "world/units/skins/hero_roller_viking/valentine.atlas", "world/units/skins/hero_roller_viking/hero_roller_viking_valentine.skel", "external_skins/external_skins/hero_button_roller_viking_valentine");
		addUnitSkin(UnitType.WEREDRAGON, ItemType.SKIN_WEREDRAGON_MASTERY, "world/units/skins/hero_weredragon/mastery.atlas", "world/units/skins/hero_weredragon/hero_weredragon_mastery.skel", "external_skins/external_skins/hero_button_weredragon_mastery");
		addUnitSkin(UnitType.DUNGEON_MAN, ItemType.SKIN_DUNGEON_MAN_MASTERY, "world/units/skins/hero_dungeon_man/mastery.atlas", "world/units/skins/hero_dungeon_man/hero_dungeon_man_mastery.skel", "external_skins/external_skins/hero_button_dungeon_man_mastery");
		addUnitSkin(UnitType.WEE_WITCH, ItemType.SKIN_WEE_WITCH_EASTER, "world/units/skins/hero_wee_witch/easter.atlas", "world/units/skins/hero_wee_witch/hero_wee_witch_easter.skel", "external_skins/external_skins/hero_button_wee_witch_easter");
		addUnitSkin(UnitType.ETERNAL_ENCHANTER, ItemType.SKIN_ETERNAL_ENCHANTER_EASTER, "world/units/skins/hero_eternal_enchanter/easter.atlas", "world/units/skins/hero_eternal_enchanter/hero_eternal_enchanter_easter.skel", "external_skins/external_skins/hero_button_eternal_enchanter_easter");
		addUnitSkin(UnitType.SPECTRAL_DRAGON, ItemType.SKIN_SPECTRAL_DRAGON_EASTER, "world/units/skins/hero_spectral_dragon/easter.atlas", "world/units/skins/hero_spectral_dragon/hero_spectral_dragon_easter.skel", "external_skins/external_skins/hero_button_spectral_dragon_easter");
		addUnitSkin(UnitType.DRUIDINATRIX, ItemType.SKIN_DRUIDINATRIX_EASTER, "world/units/skins/hero_druidinatrix/easter.atlas", "world/units/skins/hero_druidinatrix/hero_druidinatrix_easter.skel", "external_skins/external_skins/hero_button_druidinatrix_easter");
		addUnitSkin(UnitType.DRAGZILLA, ItemType.SKIN_DRAGZILLA_MASTERY, "world/units/skins/hero_dragzilla/mastery.atlas", "world/units/skins/hero_dragzilla/hero_dragzilla_mastery.skel", "external_skins/external_skins/hero_button_dragzilla_mastery");
		addUnitSkin(UnitType.ETERNAL_ENCHANTER, ItemType.SKIN_ETERNAL_ENCHANTER_MASTERY, "world/units/skins/hero_eternal_enchanter/mastery.atlas", "world/units/skins/hero_eternal_enchanter/hero_eternal_enchanter_mastery.skel", "external_skins/external_skins/hero_button_eternal_enchanter_mastery");
		addUnitSkin(UnitType.MISTRESS_MANICURE, ItemType.SKIN_MISTRESS_MANICURE_MASTERY, "world/units/skins/hero_mistress_manicure/mastery.atlas", "world/units/skins/hero_mistress_manicure/hero_mistress_manicure_mastery.skel", "external_skins/external_skins/hero_button_mistress_manicure_mastery");
		addUnitSkin(UnitType.VOID_WYVERN, ItemType.SKIN_VOID_WYVERN_MASTERY, "world/units/skins/hero_void_wyvern/mastery.atlas", "world/units/skins/hero_void_wyvern/hero_void_wyvern_mastery.skel", "external_skins/external_skins/hero_button_void_wyvern_mastery");
		addUnitSkin(UnitType.ZOMBIE_SQUIRE, ItemType.SKIN_ZOMBIE_SQUIRE_DIGITAL, "world/units/skins/hero_zombie_squire/digital.atlas", "world/units/skins/hero_zombie_squire/hero_zombie_squire_digital.skel", "external_skins/external_skins/hero_button_zombie_squire_digital");
		addUnitSkin(UnitType.DRAGON_LADY, ItemType.SKIN_DRAGON_LADY_SPACE_KNIGHT, "world/units/skins/hero_dragon_lady/space_knight.atlas", "world/units/skins/hero_dragon_lady/hero_dragon_lady_space_knight.skel", "external_skins/external_skins/hero_button_dragon_lady_space_knight");
		addUnitSkin(UnitType.SHADOW_ASSASSIN, ItemType.SKIN_SHADOW_ASSASSIN_WATCH, "world/units/skins/hero_shadow_assassin/watch.atlas", "world/units/skins/hero_shadow_assassin/hero_shadow_assassin_watch.skel", "external_skins/external_skins/hero_button_shadow_assassin_watch");
		addUnitSkin(UnitType.CYCLOPS_WIZARD, ItemType.SKIN_CYCLOPS_WIZARD_CYCLEOPS, "world/units/skins/hero_cyclops_wizard/cycleops.atlas", "world/units/skins/hero_cyclops_wizard/hero_cyclops_wizard_cycleops.skel", "external_skins/external_skins/hero_button_cyclops_wizard_cycleops");
		addUnitSkin(UnitType.VOID_WYVERN, ItemType.SKIN_VOID_WYVERN_IMAGINATION, "world/units/skins/hero_void_wyvern/imagination.atlas", "world/units/skins/hero_void_wyvern/hero_void_wyvern_imagination.skel", "external_skins/external_skins/hero_button_void_wyvern_imagination");
		addUnitSkin(UnitType.DEEP_DRAGON, ItemType.SKIN_DEEP_DRAGON_WYRM, "world/units/skins/hero_deep_dragon/wyrm.atlas", "world/units/skins/hero_deep_dragon/hero_deep_dragon_wyrm.skel", "external_skins/external_skins/hero_button_deep_dragon_wyrm");
		addUnitSkin(UnitType.ANGEL_DRAGON, ItemType.SKIN_ANGEL_DRAGON_FALLEN, "world/units/skins/hero_angel_dragon/fallen.atlas", "world/units/skins/hero_angel_dragon/hero_angel_dragon_fallen.skel", "external_skins/external_skins/hero_button_angel_dragon_fallen");
		addUnitSkin(UnitType.BURNT_ONE, ItemType.SKIN_BURNT_ONE_VOODOO, "world/units/skins/hero_burnt_one/voodoo.atlas", "world/units/skins/hero_burnt_one/hero_burnt_one_voodoo.skel", "external_skins/external_skins/hero_button_burnt_one_voodoo");
		addUnitSkin(UnitType.CURSED_STATUE, ItemType.SKIN_CURSED_STATUE_HAWAII, "world/units/skins/hero_cursed_statue/hawaii.atlas", "world/units/skins/hero_cursed_statue/hero_cursed_statue_hawaii.skel", "external_skins/external_skins/hero_button_cursed_statue_hawaii");
		addUnitSkin(UnitType.DRAGON_SLAYER, ItemType.SKIN_DRAGON_SLAYER_UNICORN, "world/units/skins/hero_dragon_slayer/unicorn.atlas", "world/units/skins/hero_dragon_slayer/hero_dragon_slayer_unicorn.skel", "external_skins/external_skins/hero_button_dragon_slayer_unicorn");
		addUnitSkin(UnitType.GROOVY_DRUID, ItemType.SKIN_GROOVY_DRUID_DISCO, "world/units/skins/hero_groovy_druid/disco.atlas", "world/units/skins/hero_groovy_druid/hero_groovy_druid_disco.skel", "external_skins/external_skins/hero_button_groovy_druid_disco");
		addUnitSkin(UnitType.KRAKEN_KING, ItemType.SKIN_KRAKEN_KING_MECHALORD, "world/units/skins/hero_kraken_king/mechalord.atlas", "world/units/skins/hero_kraken_king/hero_kraken_king_mechalord.skel", "external_skins/external_skins/hero_button_kraken_king_mechalord");
		addUnitSkin(UnitType.DRUIDINATRIX, ItemType.SKIN_DRUIDINATRIX_MASTERY, "world/units/skins/hero_druidinatrix/mastery.atlas", "world/units/skins/hero_druidinatrix/hero_druidinatrix_mastery.skel", "external_skins/external_skins/hero_button_druidinatrix_mastery");
		addUnitSkin(UnitType.ROLLER_WARRIOR, ItemType.SKIN_ROLLER_WARRIOR_MASTERY, "world/units/skins/hero_roller_viking/mastery.atlas", "world/units/skins/hero_roller_viking/hero_roller_viking_mastery.skel", "external_skins/external_skins/hero_button_roller_viking_mastery");
		addUnitSkin(UnitType.PLANT_SOUL, ItemType.SKIN_PLANT_SOUL_MASTERY, "world/units/skins/hero_plant_soul/mastery.atlas", "world/units/skins/hero_plant_soul/hero_plant_soul_mastery.skel", "external_skins/external_skins/hero_button_plant_soul_mastery");
		addUnitSkin(UnitType.SPIDER_QUEEN, ItemType.SKIN_SPIDER_QUEEN_MASTERY, "world/units/skins/hero_spider_queen/mastery.atlas", "world/units/skins/hero_spider_queen/hero_spider_queen_mastery.skel", "external_skins/external_skins/hero_button_spider_queen_mastery");
		addUnitSkin(UnitType.DRAGON_LADY, ItemType.SKIN_DRAGON_LADY_ANNIVERSARY_1000TH, "world/units/skins/hero_dragon_lady/anniversary1000th.atlas", "world/units/skins/hero_dragon_lady/hero_dragon_lady_anniversary1000th.skel", "external_skins/external_skins/hero_button_1000th_dragon_lady");
		addUnitSkin(UnitType.BROZERKER, ItemType.SKIN_BROZERKER_VEGAS_DUDE, "world/units/skins/hero_brozerker/vegas_dude.atlas", "world/units/skins/hero_brozerker/hero_brozerker_vegas_dude.skel", "external_skins/external_skins/hero_button_brozerker_vegas_dude");
		addUnitSkin(UnitType.UNICORGI, ItemType.SKIN_UNICORGI_PIZZA_MANAGER_CORGI, "world/units/skins/hero_unicorgi/pizza_manager_corgi.atlas", "world/units/skins/hero_unicorgi/hero_unicorgi_pizza_manager_corgi.skel", "external_skins/external_skins/hero_button_unicorgi_pizza_manager_corgi");
		addUnitSkin(UnitType.ROLLER_WARRIOR, ItemType.SKIN_ROLLER_WARRIOR_DERBY_GIRL, "world/units/skins/hero_roller_viking/derby_girl.atlas", "world/units/skins/hero_roller_viking/hero_rollerwarrior_derby_girl.skel", "external_skins/external_skins/hero_button_rollerwarrior_derby_girl");
		addUnitSkin(UnitType.BARDBARIAN, ItemType.SKIN_BARDBARIAN_EMO_FREDDIE, "world/units/skins/hero_bardbarian/emo_freddie.atlas", "world/units/skins/hero_bardbarian/hero_bardbarian_emo_freddie.skel", "external_skins/external_skins/hero_button_bardbarian_emo_freddie");
		// Several skins here share one atlas per hero and differ only in their skeleton; because
		// each has its own ItemType, each still gets a separate key.
		addUnitSkin(UnitType.NINJA_DWARF, ItemType.SKIN_NINJA_DWARF_FRIGGING_RABBIT, "world/units/skins/hero_ninja_dwarf/animal.atlas", "world/units/skins/hero_ninja_dwarf/hero_ninja_dwarf_rabbit.skel", "external_skins/external_skins/hero_button_ninja_dwarf_rabbit");
		addUnitSkin(UnitType.DWARVEN_ARCHER, ItemType.SKIN_DWARVEN_ARCHER_DWARVEN_HUNTRESS, "world/units/skins/hero_dwarven_archer/animal.atlas", "world/units/skins/hero_dwarven_archer/hero_dwarven_archer_bear.skel", "external_skins/external_skins/hero_button_dwarven_archer_bear");
		addUnitSkin(UnitType.CRIMSON_WITCH, ItemType.SKIN_CRIMSON_WITCH_CRIMSON_PANDA, "world/units/skins/hero_red_shaman/animal.atlas", "world/units/skins/hero_red_shaman/hero_crimson_witch_panda.skel", "external_skins/external_skins/hero_button_red_shaman_panda");
		addUnitSkin(UnitType.PLANT_SOUL, ItemType.SKIN_PLANT_SOUL_HORSEY_SOUL, "world/units/skins/hero_plant_soul/animal.atlas", "world/units/skins/hero_plant_soul/hero_plant_soul_horse.skel", "external_skins/external_skins/hero_button_plant_soul_horse");
		addUnitSkin(UnitType.COSMIC_ELF, ItemType.SKIN_COSMIC_ELF_VELVETEEN_FOX, "world/units/skins/hero_vulcan_elf/animal.atlas", "world/units/skins/hero_vulcan_elf/hero_cosmic_elf_fennec_fox.skel", "external_skins/external_skins/hero_button_vulcan_elf_fennec_fox");
		addUnitSkin(UnitType.GENIE, ItemType.SKIN_GENIE_RANDOM_TUSKER, "world/units/skins/hero_genie/animal.atlas", "world/units/skins/hero_genie/hero_golden_genie_elephant.skel", "external_skins/external_skins/hero_button_genie_elephant");
		// Skins are not limited to heroes. This one registers a skin for the NPC anubis dragon
		// with its own atlas and skeleton, keyed
		// "NPC_ANUBIS_DRAGON_SKIN_NPC_ANUBIS_DRAGON_MASTERY".
		addUnitSkin(UnitType.NPC_ANUBIS_DRAGON, ItemType.SKIN_NPC_ANUBIS_DRAGON_MASTERY, "world/units/skins/monster_anubis_dragon/mastery.atlas", "world/units/skins/monster_anubis_dragon/monster_anubis_dragon_mastery.skel", "external_skins/external_skins/monster_button_anubis_dragon_mastery");
		addUnitSkin(UnitType.PCH_ANUBIS_DRAGON, ItemType.SKIN_PCH_ANUBIS_DRAGON_MASTERY, "world/units/skins/hero_pch_anubis_dragon/mastery.atlas", "world/units/skins/hero_pch_anubis_dragon/hero_pch_anubis_dragon_mastery.skel", "external_skins/external_skins/hero_button_anubis_dragon_mastery");
		addUnitSkin(UnitType.ABYSS_DRAGON, ItemType.SKIN_ABYSS_DRAGON_MASTERY, "world/units/skins/hero_abyss_dragon/mastery.atlas", "world/units/skins/hero_abyss_dragon/hero_abyss_dragon_mastery.skel", "external_skins/external_skins/hero_button_abyss_dragon_mastery");
		addUnitSkin(UnitType.CURSED_STATUE, ItemType.SKIN_CURSED_STATUE_MEER, "world/units/skins/hero_cursed_statue/meer.atlas", "world/units/skins/hero_cursed_statue/hero_cursed_statue_meer.skel", "external_skins/external_skins/hero_button_cursed_statue_meer");
		addUnitSkin(UnitType.SPIDER_QUEEN, ItemType.SKIN_SPIDER_QUEEN_TURTLE, "world/units/skins/hero_spider_queen/turtle.atlas", "world/units/skins/hero_spider_queen/hero_spider_queen_turtle.skel", "external_skins/external_skins/hero_button_spider_queen_turtle");
		addUnitSkin(UnitType.SPIKEY_DRAGON, ItemType.SKIN_SPIKEY_DRAGON_ROTUNDITY, "world/units/skins/hero_spikey_dragon/rotundity.atlas", "world/units/skins/hero_spikey_dragon/hero_spikey_dragon_rotundity.skel", "external_skins/external_skins/hero_button_spikey_dragon_rotundity");
		addUnitSkin(UnitType.VOID_WYVERN, ItemType.SKIN_VOID_WYVERN_TAPIR, "world/units/skins/hero_void_wyvern/tapir.atlas", "world/units/skins/hero_void_wyvern/hero_void_wyvern_tapir.skel", "external_skins/external_skins/hero_button_void_wyvern_tapir");
		addUnitSkin(UnitType.ANGELIC_HERALD, ItemType.SKIN_ANGELIC_HERALD_PIGEON, "world/units/skins/hero_angelic_herald/animals.atlas", "world/units/skins/hero_angelic_herald/hero_angelic_herald_pigeon.skel", "external_skins/external_skins/hero_button_angelic_herald_pigeon");
		addUnitSkin(UnitType.BULWARK_ANGEL, ItemType.SKIN_BULWARK_ANGEL_SWAN, "world/units/skins/hero_bulwark_angel/animals.atlas", "world/units/skins/hero_bulwark_angel/hero_bulwark_angel_swan.skel", "external_skins/external_skins/hero_button_bulwark_angel_swan");
		addUnitSkin(UnitType.GRAND_HUNTRESS, ItemType.SKIN_GRAND_HUNTRESS_LEOPARD, "world/units/skins/hero_grand_huntress/animals.atlas", "world/units/skins/hero_grand_huntress/hero_grand_huntress_leopard.skel", "external_skins/external_skins/hero_button_grand_huntress_leopard");
		addUnitSkin(UnitType.KARAOKE_KING, ItemType.SKIN_KARAOKE_KING_MONKEY, "world/units/skins/hero_karaoke_king/animals.atlas", "world/units/skins/hero_karaoke_king/hero_karaoke_king_monkey.skel", "external_skins/external_skins/hero_button_karaoke_king_monkey");
		addUnitSkin(UnitType.LAST_DEFENDER, ItemType.SKIN_LAST_DEFENDER_BUFFALO, "world/units/skins/hero_last_defender/animals.atlas", "world/units/skins/hero_last_defender/hero_last_defender_buffalo.skel", "external_skins/external_skins/hero_button_last_defender_buffalo");
		addUnitSkin(UnitType.MISTRESS_MANICURE, ItemType.SKIN_MISTRESS_MANICURE_BAT, "world/units/skins/hero_mistress_manicure/animals.atlas", "world/units/skins/hero_mistress_manicure/hero_mistress_manicure_bat.skel", "external_skins/external_skins/hero_button_mistress_manicure_bat");
		addUnitSkin(UnitType.DRAGON_LADY, ItemType.SKIN_DRAGON_LADY_3RD_ANNIVERSARY, "world/units/skins/hero_dragon_lady/year_anniversary3rd.atlas", "world/units/skins/hero_dragon_lady/hero_dragon_lady_year_anniversary3rd.skel", "external_skins/external_skins/hero_button_dragon_lady_year_anniversary3rd");
    addUnitSkin(UnitType.CURSED_STATUE, ItemType.SKIN_CURSED_STATUE_USERCONTEST, "world/units/skins/hero_cursed_statue/usercontest.atlas", "world/units/skins/hero_cursed_statue/hero_cursed_statue_usercontest.skel", "external_skins/external_skins/hero_button_cursed_statue_usercontest");
    addUnitSkin(UnitType.MOON_DRAKE, ItemType.SKIN_MOON_DRAKE_USERCONTEST, "world/units/skins/hero_fairy_dragon/usercontest.atlas", "world/units/skins/hero_fairy_dragon/hero_fairy_dragon_usercontest.skel", "external_skins/external_skins/hero_button_fairy_dragon_usercontest");
    addUnitSkin(UnitType.TOMB_ANGEL, ItemType.SKIN_TOMB_ANGEL_USERCONTEST, "world/units/skins/hero_tomb_angel/usercontest.atlas", "world/units/skins/hero_tomb_angel/hero_tomb_angel_usercontest.skel", "external_skins/external_skins/hero_button_tomb_angel_usercontest");
    addUnitSkin(UnitType.ANGEL_DRAGON, ItemType.SKIN_ANGEL_DRAGON_USERCONTEST, "world/units/skins/hero_angel_dragon/usercontest.atlas", "world/units/skins/hero_angel_dragon/hero_angel_dragon_usercontest.skel", "external_skins/external_skins/hero_button_angel_dragon_usercontest");
    addUnitSkin(UnitType.ETERNAL_ENCHANTER, ItemType.SKIN_ETERNAL_ENCHANTER_USERCONTEST, "world/units/skins/hero_eternal_enchanter/usercontest.atlas", "world/units/skins/hero_eternal_enchanter/hero_eternal_enchanter_usercontest.skel", "external_skins/external_skins/hero_button_eternal_enchanter_usercontest");
    // The skeleton file name need not match the skin's ItemType name. The key is built only from
    // the two enum names, "STEPLADDER_BROTHERS_SKIN_STEPLADDER_BROTHERS_HORROR".
    addUnitSkin(UnitType.STEPLADDER_BROTHERS, ItemType.SKIN_STEPLADDER_BROTHERS_HORROR, "world/units/skins/hero_stepladder_brothers/horror.atlas", "world/units/skins/hero_stepladder_brothers/hero_stepladder_brothers_kabuki_brothers.skel", "external_skins/external_skins/hero_button_stepladder_brothers_kabuki_brothers");
    addUnitSkin(UnitType.MEDUSA, ItemType.SKIN_MEDUSA_HORROR, "world/units/skins/hero_medusa/horror.atlas", "world/units/skins/hero_medusa/hero_medusa_futakuchi.skel", "external_skins/external_skins/hero_button_medusa_futakuchi");
    addUnitSkin(UnitType.COSMIC_ELF, ItemType.SKIN_COSMIC_ELF_HORROR, "world/units/skins/hero_vulcan_elf/horror.atlas", "world/units/skins/hero_vulcan_elf/hero_cosmic_elf_cyber_elf.skel", "external_skins/external_skins/hero_button_vulcan_elf_cyber_elf");
    addUnitSkin(UnitType.WEE_WITCH, ItemType.SKIN_WEE_WITCH_HORROR, "world/units/skins/hero_wee_witch/horror.atlas", "world/units/skins/hero_wee_witch/hero_wee_witch_skin_pumpkin_witch.skel", "external_skins/external_skins/hero_button_wee_witch_pumpkin_witch");
    addUnitSkin(UnitType.DARK_DRACUL, ItemType.SKIN_DARK_DRACUL_HORROR, "world/units/skins/hero_vampire_dragon/horror.atlas", "world/units/skins/hero_vampire_dragon/hero_dark_dracul_vamp_dracul.skel", "external_skins/external_skins/hero_button_vampire_dragon_vamp_dracul");
    addUnitSkin(UnitType.UMLAUT_THE_FIRST, ItemType.SKIN_UMLAUT_THE_FIRST_MASTERY, "world/units/skins/hero_umlaut_the_first/mastery.atlas", "world/units/skins/hero_umlaut_the_first/hero_umlaut_the_first_mastery.skel", "external_skins/external_skins/hero_button_umlaut_the_first_mastery");
    addUnitSkin(UnitType.ANCIENT_DWARF, ItemType.SKIN_ANCIENT_DWARF_MECHA, "world/units/skins/hero_ancient_dwarf/mecha.atlas", "world/units/skins/hero_ancient_dwarf/hero_ancient_dwarf_mecha_dwarf.skel", "external_skins/external_skins/hero_button_ancient_dwarf_mecha_dwarf");
    addUnitSkin(UnitType.BLACK_WING, ItemType.SKIN_BLACK_WING_MECHA, "world/units/skins/hero_black_wing/mecha.atlas", "world/units/skins/hero_black_wing/hero_black_wing_sliver_wing.skel", "external_skins/external_skins/hero_button_black_wing_sliver_wing");
    addUnitSkin(UnitType.DRAGZILLA, ItemType.SKIN_DRAGZILLA_MECHA, "world/units/skins/hero_dragzilla/mecha.atlas", "world/units/skins/hero_dragzilla/hero_king_kaiju_mecha_kaiju.skel", "external_skins/external_skins/hero_button_dragzilla_mecha_kaiju");
    addUnitSkin(UnitType.DUNGEON_MAN, ItemType.SKIN_DUNGEON_MAN_MECHA, "world/units/skins/hero_dungeon_man/mecha.atlas", "world/units/skins/hero_dungeon_man/hero_dungeon_man_mecha_man.skel", "external_skins/external_skins/hero_button_dungeon_man_mecha_man");
    addUnitSkin(UnitType.ORC_MONK, ItemType.SKIN_ORC_MONK_MECHA, "world/units/skins/hero_orc_monk/mecha.atlas", "world/units/skins/hero_orc_monk/hero_orc_monk_mecha_monk.skel", "external_skins/external_skins/hero_button_orc_monk_mecha_monk");
    addUnitSkin(UnitType.ELECTROYETI, ItemType.SKIN_ELECTROYETI_3RD_ANNIVERSARY, "world/units/skins/hero_electroyeti/year_anniversary3rd.atlas", "world/units/skins/hero_electroyeti/hero_electro_yeti_year_anniversary3rd.skel", "external_skins/external_skins/hero_button_electro_yeti_year_anniversary3rd");
    addUnitSkin(UnitType.UNSTABLE_UNDERSTUDY, ItemType.SKIN_UNSTABLE_UNDERSTUDY_3RD_ANNIVERSARY, "world/units/skins/hero_apprentice/year_anniversary3rd.atlas", "world/units/skins/hero_apprentice/hero_unstable_understudy_year_anniversary3rd.skel", "external_skins/external_skins/hero_button_understudy_year_anniversary3rd");
    addUnitSkin(UnitType.BROZERKER, ItemType.SKIN_BROZERKER_MASTERY, "world/units/skins/hero_brozerker/mastery.atlas", "world/units/skins/hero_brozerker/hero_brozerker_mastery.skel", "external_skins/external_skins/hero_button_brozerker_mastery");
    addUnitSkin(UnitType.UNICORGI, ItemType.SKIN_UNICORGI_MASTERY, "world/units/skins/hero_unicorgi/mastery.atlas", "world/units/skins/hero_unicorgi/hero_unicorgi_mastery.skel", "external_skins/external_skins/hero_button_unicorgi_mastery");
    addUnitSkin(UnitType.BARDBARIAN, ItemType.SKIN_BARDBARIAN_MASTERY, "world/units/skins/hero_bardbarian/mastery.atlas", "world/units/skins/hero_bardbarian/hero_bardbarian_mastery.skel", "external_skins/external_skins/hero_button_bardbarian_mastery");
    addUnitSkin(UnitType.SADISTIC_DANCER, ItemType.SKIN_SADISTIC_DANCER_MECHA, "world/units/skins/hero_sadistic_dancer/mecha.atlas", "world/units/skins/hero_sadistic_dancer/hero_sadistic_dancer_enigma_fox.skel", "external_skins/external_skins/hero_button_sadistic_dancer_enigma_fox");
    addUnitSkin(UnitType.SHADOW_OF_SVEN, ItemType.SKIN_SHADOW_OF_SVEN_MECHA, "world/units/skins/hero_shadow_of_sven/mecha.atlas", "world/units/skins/hero_shadow_of_sven/hero_shadow_of_sven_light_of_sven.skel", "external_skins/external_skins/hero_button_shadow_of_sven_light_of_sven");
    addUnitSkin(UnitType.MINOTAUR, ItemType.SKIN_MINOTAUR_MASTERY, "world/units/skins/hero_minotaur/mastery.atlas", "world/units/skins/hero_minotaur/hero_minotaur_mastery.skel", "external_skins/external_skins/hero_button_minotaur_mastery");
    addUnitSkin(UnitType.UNRIPE_MYTHOLOGY, ItemType.SKIN_UNRIPE_MYTHOLOGY_WINTER, "world/units/skins/hero_unripe_mythology/winter.atlas", "world/units/skins/hero_unripe_mythology/hero_unripe_hatching_hatching_ornament.skel", "external_skins/external_skins/hero_button_unripe_hatching_hatching_ornament");
    addUnitSkin(UnitType.ABYSS_DRAGON, ItemType.SKIN_ABYSS_DRAGON_WINTER, "world/units/skins/hero_abyss_dragon/winter.atlas", "world/units/skins/hero_abyss_dragon/hero_abyss_dragon_ice_dragon.skel", "external_skins/external_skins/hero_button_abyss_dragon_ice_dragon");
    addUnitSkin(UnitType.DRAGON_SLAYER, ItemType.SKIN_DRAGON_SLAYER_WINTER, "world/units/skins/hero_dragon_slayer/winter.atlas", "world/units/skins/hero_dragon_slayer/hero_dragon_slayer_watermelon_slayer.skel", "external_skins/external_skins/hero_button_dragon_slayer_watermelon_slayer");
    addUnitSkin(UnitType.TOMB_ANGEL, ItemType.SKIN_TOMB_ANGEL_WINTER, "world/units/skins/hero_tomb_angel/winter.atlas", "world/units/skins/hero_tomb_angel/hero_tomb_angel_raider_angel.skel", "external_skins/external_skins/hero_button_tomb_angel_raider_angel");
    addUnitSkin(UnitType.SADISTIC_DANCER, ItemType.SKIN_SADISTIC_DANCER_WINTER, "world/units/skins/hero_sadistic_dancer/winter.atlas", "world/units/skins/hero_sadistic_dancer/hero_enigma_fox_scarlett_fox.skel", "external_skins/external_skins/hero_button_enigma_fox_scarlett_fox");
    addUnitSkin(UnitType.CRIMSON_WITCH, ItemType.SKIN_CRIMSON_WITCH_MASTERY, "world/units/skins/hero_red_shaman/mastery.atlas", "world/units/skins/hero_red_shaman/hero_crimson_witch_dark_crimson.skel", "external_skins/external_skins/hero_button_red_shaman_mastery");
    addUnitSkin(UnitType.SNAPPER_BONE, ItemType.SKIN_SNAPPER_BONE_LIZARD_BONE, "world/units/skins/hero_solid_longevity/lizard_bone.atlas", "world/units/skins/hero_solid_longevity/hero_snapper_bone_lizard_bone.skel", "external_skins/external_skins/hero_button_snapper_bone_lizard_bone");
    addUnitSkin(UnitType.WHITE_TIGRESS, ItemType.SKIN_WHITE_TIGRESS_CAT_WOMAN, "world/units/skins/hero_white_tiger/cat_woman.atlas", "world/units/skins/hero_white_tiger/hero_white_tiger_cat_woman.skel", "external_skins/external_skins/hero_button_white_tiger_cat_woman");
    addUnitSkin(UnitType.VERMILION_PRIESTESS, ItemType.SKIN_VERMILION_PRIESTESS_CLERIC_OF_FALCONERS, "world/units/skins/hero_vermilion_bird/cleric_of_falconers.atlas", "world/units/skins/hero_vermilion_bird/hero_vermilion_bird_cleric_of_falconers.skel", "external_skins/external_skins/hero_button_vermilion_bird_cleric_of_falconers");
    addUnitSkin(UnitType.RAGING_REVENANT, ItemType.SKIN_RAGING_REVENANT_DOCTORING_REVENANT, "world/units/skins/hero_raging_revenant/doctoring.atlas", "world/units/skins/hero_raging_revenant/hero_raging_revenant_doctoring_revenant.skel", "external_skins/external_skins/hero_button_raging_revenant_doctoring");
    addUnitSkin(UnitType.SAVAGE_CUTIE, ItemType.SKIN_SAVAGE_CUTIE_MASTERY, "world/units/skins/hero_savage_cutie/mastery.atlas", "world/units/hero_savage_cutie.skel", "external_skins/external_skins/hero_button_savage_cutie_mastery");
    addUnitSkin(UnitType.SPECTRAL_DRAGON, ItemType.SKIN_SPECTRAL_DRAGON_REDDRAGON, "world/units/skins/hero_spectral_dragon/reddragon.atlas", "world/units/hero_spectral_dragon.skel", "external_skins/external_skins/hero_button_spectral_dragon_variant_dragon");
    addUnitSkin(UnitType.SUN_SEEKER, ItemType.SKIN_SUN_SEEKER_SNOW, "world/units/skins/hero_sun_seeker/snow.atlas", "world/units/skins/hero_sun_seeker/hero_sun_seeker_snow.skel","external_skins/external_skins/hero_button_sun_seeker_snow_seeker");
    addUnitSkin(UnitType.WEREDRAGON, ItemType.SKIN_WEREDRAGON_FLORIST, "world/units/skins/hero_weredragon/florist.atlas", "world/units/skins/hero_weredragon/hero_weredragon_florist.skel","external_skins/external_skins/hero_button_weredragon_cutie_flower");
    // The key copies the ItemType name as spelled, "STOWAWAY_SKIN_STOWAWAY_BUISNESS", so any
    // lookup has to use that exact constant.
    addUnitSkin(UnitType.STOWAWAY, ItemType.SKIN_STOWAWAY_BUISNESS, "world/units/skins/hero_stowaway/buisness.atlas", "world/units/skins/hero_stowaway/hero_stowaway_buisness.skel","external_skins/external_skins/hero_button_master_thief_business_master");
    
		// Projectiles
		addProjectile(ProjectileType.NPC_PLAGUE_SKULKER_1_RAT1.name())
		  .addLayer(new AnimatedDisplayData("world/particles/monster_plague_skulker.atlas", "monster_plague_skulker_ratrun1", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.NPC_PLAGUE_SKULKER_1_RAT2.name())
		  .addLayer(new AnimatedDisplayData("world/particles/monster_plague_skulker.atlas", "monster_plague_skulker_ratrun2", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.NPC_PLAGUE_SKULKER_1_RAT3.name())
		  .addLayer(new AnimatedDisplayData("world/particles/monster_plague_skulker.atlas", "monster_plague_skulker_ratrun3", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		
		// The four-argument addProjectile adds one static, non-animated layer built from the atlas
		// path, the second string and the rotation type. Callers pass a short name such as
		// "archer_arrow" as that second string, not a file path.
		addProjectile(ProjectileType.ARCHER_ARROW.name(),                    "world/projectiles/GenericProjectiles.atlas", "archer_arrow", RotationType.FULL);	
		// This AnimatedDisplayData is built without a play mode argument, unlike most animated
		// layers in this block, which pass one explicitly.
		addProjectile(ProjectileType.LIGHTNING.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_electroyeti.atlas", "strike", RotationType.NONE, 0.04f));
		// Five centaur projectile types share three images: 0, 2 and 6 use "glove_arrow", while 1
		// and 3 use the closed-eye and open-eye variants.
		addProjectile(ProjectileType.CENTAUR_OF_ATTENTION_0.name(),          "world/particles/hero_centaur.atlas", "glove_arrow", RotationType.FULL);
		addProjectile(ProjectileType.CENTAUR_OF_ATTENTION_1.name(),          "world/particles/hero_centaur.atlas", "glove_arrow_eyeclosed", RotationType.FULL);
		addProjectile(ProjectileType.CENTAUR_OF_ATTENTION_2.name(),          "world/particles/hero_centaur.atlas", "glove_arrow", RotationType.FULL);
		addProjectile(ProjectileType.CENTAUR_OF_ATTENTION_3.name(),          "world/particles/hero_centaur.atlas", "glove_arrow_eyeopen", RotationType.FULL);
		addProjectile(ProjectileType.CENTAUR_OF_ATTENTION_6.name(),          "world/particles/hero_centaur.atlas", "glove_arrow", RotationType.FULL);
		// Skin projectile entries are keyed by projectile name + "_" + skin name, for example
		// "CENTAUR_OF_ATTENTION_0_SKIN_CENTAUR_RESPLENDENT". getProjectileDisplay uses such an
		// entry only when it has at least one layer, so each projectile type that should change
		// with the skin needs its own line, as all five have here.
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_0.name(),      ItemType.SKIN_CENTAUR_RESPLENDENT, "world/particles/skin_centaur_resplendent.atlas", "glove_arrow", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_1.name(),      ItemType.SKIN_CENTAUR_RESPLENDENT, "world/particles/skin_centaur_resplendent.atlas", "glove_arrow_eyeclosed", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_2.name(),      ItemType.SKIN_CENTAUR_RESPLENDENT, "world/particles/skin_centaur_resplendent.atlas", "glove_arrow", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_3.name(),      ItemType.SKIN_CENTAUR_RESPLENDENT, "world/particles/skin_centaur_resplendent.atlas", "glove_arrow_eyeopen", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_6.name(),      ItemType.SKIN_CENTAUR_RESPLENDENT, "world/particles/skin_centaur_resplendent.atlas", "glove_arrow", RotationType.FULL);

		// The mastery skin mirrors the resplendent block with another atlas. The image names stay
		// the same, so only the atlas tells the two skins apart.
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_0.name(),      ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/particles/skin_centaur_mastery.atlas", "glove_arrow", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_1.name(),      ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/particles/skin_centaur_mastery.atlas", "glove_arrow_eyeclosed", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_2.name(),      ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/particles/skin_centaur_mastery.atlas", "glove_arrow", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_3.name(),      ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/particles/skin_centaur_mastery.atlas", "glove_arrow_eyeopen", RotationType.FULL);
		addProjectileSkin(ProjectileType.CENTAUR_OF_ATTENTION_6.name(),      ItemType.SKIN_CENTAUR_OF_ATTENTION_MASTERY, "world/particles/skin_centaur_mastery.atlas", "glove_arrow", RotationType.FULL);
		
		// The faith healer books are static images with full rotation; the cthulu skin below swaps
		// only the atlas and keeps the same names.
		addProjectile(ProjectileType.FAITH_HEALER_BOOK_1.name(),             "world/particles/hero_faith_healer.atlas", "book_and_blur", RotationType.FULL);	
		addProjectile(ProjectileType.FAITH_HEALER_BOOK_2.name(),             "world/particles/hero_faith_healer.atlas", "book_glow", RotationType.FULL);
		addProjectileSkin(ProjectileType.FAITH_HEALER_BOOK_1.name(),         ItemType.SKIN_FAITH_HEALER_CTHULU, "world/particles/skin_faith_healer_cthulu.atlas", "book_and_blur", RotationType.FULL);	
		addProjectileSkin(ProjectileType.FAITH_HEALER_BOOK_2.name(),         ItemType.SKIN_FAITH_HEALER_CTHULU, "world/particles/skin_faith_healer_cthulu.atlas", "book_glow", RotationType.FULL);
		
		// Registers an entry with no layers. A lookup returns this empty object rather than
		// NULL_DATA; neither holds a layer, but the key now exists, so a later registration under
		// the same name would log an overwrite warning.
		addProjectile(ProjectileType.SNAKE_DRAGON_SONIC_WAVE.name());
		addProjectile(ProjectileType.DRAGON_LADY_DRAGON.name(),             "world/particles/hero_dragon_lady.atlas", "newdragon", RotationType.FULL);
		// The space knight skin replaces the static dragon image with a looping animation from its
		// own atlas. The returned skin entry is filled by the chained addLayer.
		addProjectileSkin(ProjectileType.DRAGON_LADY_DRAGON.name(),         ItemType.SKIN_DRAGON_LADY_SPACE_KNIGHT)
		  .addLayer(new AnimatedDisplayData("world/particles/skin_dragon_lady_space_knight.atlas", "loong_blue", RotationType.FULL, 0.025f, Animation.PlayMode.LOOP));
		
		// NPC projectiles follow the same pattern. The imp fireball here and the king imp
		// projectile further down both use an image named "yellowball", but from different
		// atlases.
		addProjectile(ProjectileType.NPC_FIREBALL.name(),                 "world/particles/monster_magic_imp.atlas", "yellowball", RotationType.FULL);
		addProjectile(ProjectileType.NPC_AOE_PHYS_CRYSTAL.name(),           "world/particles/monster_phys_golem.atlas", "missile_crystal", RotationType.FULL);
		addProjectile(ProjectileType.NPC_AOE_MAGIC_CRYSTAL.name(),          "world/particles/monster_magic_golem.atlas", "missile_crystal", RotationType.FULL);
		addProjectile(ProjectileType.NPC_MONSTER_PHYS_IMP.name(),            "world/particles/monster_phys_imp.atlas", "purpleball", RotationType.FULL);

		
		// DUST_DEVIL_0 gets an image, while 1 to 4 are registered without layers, so lookups for
		// them return empty display data.
		addProjectile(ProjectileType.DUST_DEVIL_0.name(),                       "world/particles/hero_sand_dragon.atlas",               "sandball_flat",   RotationType.FULL);
		addProjectile(ProjectileType.DUST_DEVIL_1.name());	
		addProjectile(ProjectileType.DUST_DEVIL_2.name());	
		addProjectile(ProjectileType.DUST_DEVIL_3.name());	
		addProjectile(ProjectileType.DUST_DEVIL_4.name());	
		// The wraith projectiles are full Spine skeletons rather than images. Their scale derives
		// from the witch's unit scale: 0.9 × 1.0 × 0.65 = 0.585 for variant 0, and 0.9 × 0.5 =
		// 0.45 for variant 1.
		addProjectile(ProjectileType.CRIMSON_WITCH_WRAITH_0.name())
		  .addLayer(new SpineDisplayData("world/units/monster_wraith.atlas", "world/units/monster_wraith.skel", getUnitScale(UnitType.CRIMSON_WITCH) * 0.65f));
		addProjectile(ProjectileType.CRIMSON_WITCH_WRAITH_1.name())
		  .addLayer(new SpineDisplayData("world/units/monster_wraith.atlas", "world/units/monster_wraith.skel", getUnitScale(UnitType.CRIMSON_WITCH) * 0.5f));
		// The crow skin keeps the wraith skeleton and the same two scales and swaps only the
		// atlas, so skinned and unskinned wraiths stay the same size.
		addProjectileSkin(ProjectileType.CRIMSON_WITCH_WRAITH_0.name(), ItemType.SKIN_CRIMSON_WITCH_CROW)
      .addLayer(new SpineDisplayData("world/units/skins/monster_wraith/crow.atlas", "world/units/monster_wraith.skel", getUnitScale(UnitType.CRIMSON_WITCH) * 0.65f));
    addProjectileSkin(ProjectileType.CRIMSON_WITCH_WRAITH_1.name(), ItemType.SKIN_CRIMSON_WITCH_CROW)
      .addLayer(new SpineDisplayData("world/units/skins/monster_wraith/crow.atlas", "world/units/monster_wraith.skel", getUnitScale(UnitType.CRIMSON_WITCH) * 0.5f));  
		addProjectile(ProjectileType.MOON_DRAKE_ENERGY_BLUE.name());
		addProjectile(ProjectileType.MOON_DRAKE_LIGHT_BEAM.name());
		addProjectile(ProjectileType.MOON_DRAKE_ENERGY_RED.name());
		// UNDERSTUDY_0 is registered empty. getProjectileDisplay never reads this entry: after the
		// skin check it returns one of the three understudy props instead. Only a direct
		// getDisplayData call with this name sees the empty object.
		addProjectile(ProjectileType.UNDERSTUDY_0.name());
		// The beam is a looping animation with RotationType.NONE, while the props handed out for
		// UNDERSTUDY_0 use RotationType.FULL.
		addProjectile(ProjectileType.UNDERSTUDY_0_BEAM.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_apprentice.atlas", "beam_trail", RotationType.NONE, 0.05f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.UNDERSTUDY_1.name());
		addProjectile(ProjectileType.UNDERSTUDY_1_HAND.name(),              "world/particles/hero_apprentice.atlas", "earthen_fist_glow", RotationType.NONE);
		addProjectile(ProjectileType.UNDERSTUDY_2.name());
		// The three wildling archers use the same image name, "arrow_mblur", each from its own
		// atlas, so their arrows differ only by atlas.
		addProjectile(ProjectileType.WILDLING_ARCHER_0.name(),              "world/particles/monster_archer_grunt.atlas",           "arrow_mblur", RotationType.FULL);
		addProjectile(ProjectileType.WILDLING_SNIPER_0.name(),              "world/particles/monster_archer_phys.atlas",            "arrow_mblur", RotationType.FULL);
		addProjectile(ProjectileType.MYSTIC_WILDLING_0.name(),              "world/particles/monster_archer_magic.atlas",           "arrow_mblur", RotationType.FULL);
		addProjectile(ProjectileType.DARK_DRACUL_0.name());
		addProjectile(ProjectileType.DARK_DRACUL_1.name());
		// COSMIC_ELF_0 loops the "laser2" animation with RotationType.NONE; COSMIC_ELF_3 below has
		// no layers.
		addProjectile(ProjectileType.COSMIC_ELF_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_vulcan_elf.atlas", "laser2", RotationType.NONE, 0.02f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.COSMIC_ELF_3.name());
		
		addProjectile(ProjectileType.BRUTE_DRAGON_1.name());
		addProjectile(ProjectileType.BRUTE_DRAGON_2.name());
		
		// For the catapult knight, 0 and 2 are looping fireball animations with full rotation, 1
		// and 3 are static rock images, and the victory projectile is also a static image.
		addProjectile(ProjectileType.CATAPULT_KNIGHT_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_catapult_knight.atlas", "Fire_ball", RotationType.FULL, 0.02f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.CATAPULT_KNIGHT_1.name(),              "world/particles/hero_catapult_knight.atlas", "rock", RotationType.FULL);
		addProjectile(ProjectileType.CATAPULT_KNIGHT_2.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_catapult_knight.atlas", "Fire_ball2", RotationType.FULL, 0.02f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.CATAPULT_KNIGHT_3.name(),              "world/particles/hero_catapult_knight.atlas", "Boulder", RotationType.FULL);
		addProjectile(ProjectileType.CATAPULT_KNIGHT_VICTORY.name(),        "world/particles/hero_catapult_knight.atlas", "enexplosion", RotationType.FULL);
		
		// Among the Medusa projectiles, 0, 2 and 3 loop animations and 1 is a static image; all
		// four use RotationType.NONE.
		addProjectile(ProjectileType.MEDUSA_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_medusa.atlas", "grbeam", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.MEDUSA_1.name(),                       "world/particles/hero_medusa.atlas", "bl_beam", RotationType.NONE);
		addProjectile(ProjectileType.MEDUSA_2.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_medusa.atlas", "redbeam", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.MEDUSA_3.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_medusa.atlas", "eball", RotationType.NONE, 0.05f, Animation.PlayMode.LOOP));
		
		addProjectile(ProjectileType.AQUATIC_1.name());	
		addProjectile(ProjectileType.BARDBARIAN_0.name());
		
		addProjectile(ProjectileType.BONE_DRAGON_0.name());
		addProjectile(ProjectileType.BONE_DRAGON_1.name());
		addProjectile(ProjectileType.BONE_DRAGON_2.name());
		addProjectile(ProjectileType.NPC_INFERNO_SPIDER_0.name());
		
		addProjectile(ProjectileType.MAGIC_DRAGON_0.name());
		addProjectile(ProjectileType.MAGIC_DRAGON_1.name());
		addProjectile(ProjectileType.MAGIC_DRAGON_2.name());
		addProjectile(ProjectileType.MAGIC_DRAGON_3.name());
		addProjectile(ProjectileType.MAGIC_DRAGON_VICTORY.name());

		// The shadow assassin knives are static images. Variants 0, 2 and 3 are registered here,
		// and the watch skin below covers those same three.
		addProjectile(ProjectileType.SHADOW_ASSASSIN_0.name(), "world/particles/hero_shadow_assassin.atlas", "Yknife", RotationType.FULL);
		addProjectile(ProjectileType.SHADOW_ASSASSIN_2.name(), "world/particles/hero_shadow_assassin.atlas", "Bknife", RotationType.FULL);
		addProjectile(ProjectileType.SHADOW_ASSASSIN_3.name(), "world/particles/hero_shadow_assassin.atlas", "Wknife", RotationType.FULL);

		addProjectileSkin(ProjectileType.SHADOW_ASSASSIN_0.name(), ItemType.SKIN_SHADOW_ASSASSIN_WATCH, "world/particles/skin_shadow_assassin_watch.atlas", "Yknife", RotationType.FULL);
		addProjectileSkin(ProjectileType.SHADOW_ASSASSIN_2.name(), ItemType.SKIN_SHADOW_ASSASSIN_WATCH, "world/particles/skin_shadow_assassin_watch.atlas", "Bknife", RotationType.FULL);
		addProjectileSkin(ProjectileType.SHADOW_ASSASSIN_3.name(), ItemType.SKIN_SHADOW_ASSASSIN_WATCH, "world/particles/skin_shadow_assassin_watch.atlas", "Wknife", RotationType.FULL);
		addProjectile(ProjectileType.GROOVY_DRUID_0.name());	
		// GROOVY_DRUID_1 reuses the druid's own atlas and skeleton as a projectile at the unit's
		// scale, 0.9 × 1.0 = 0.9.
		addProjectile(ProjectileType.GROOVY_DRUID_1.name())
		  .addLayer(new SpineDisplayData("world/units/hero_groovy_druid.atlas", "world/units/hero_groovy_druid.skel", getUnitScale(UnitType.GROOVY_DRUID)));
		addProjectile(ProjectileType.GROOVY_DRUID_2.name());	
		addProjectile(ProjectileType.NPC_SCARECROW_0.name());
		addProjectile(ProjectileType.NPC_LYING_LANTERN_1.name());	
		
		// The five SPIKEY_DRAGON_0_x entries use the images Spike1 to Spike5. SPIKEY_DRAGON_3
		// reuses Spike3, and 1 and 2 both use spike_long.
		addProjectile(ProjectileType.SPIKEY_DRAGON_0_0.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike1", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_0_1.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike2", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_0_2.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike3", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_0_3.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike4", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_0_4.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike5", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_1.name(),              "world/particles/hero_spikey_dragon.atlas", "spike_long", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_2.name(),              "world/particles/hero_spikey_dragon.atlas", "spike_long", RotationType.FULL);
		addProjectile(ProjectileType.SPIKEY_DRAGON_3.name(),              "world/particles/hero_spikey_dragon.atlas", "Spike3", RotationType.FULL);

		// The mecha skin has one entry for each of the eight spikey dragon projectiles registered
		// above, so none of them falls back to base art when that skin is worn.
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_0_0.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike1", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_0_1.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike2", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_0_2.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike3", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_0_3.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike4", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_0_4.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike5", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_1.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "spike_long", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_2.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "spike_long", RotationType.FULL);
		addProjectileSkin(ProjectileType.SPIKEY_DRAGON_3.name(),              ItemType.SKIN_SPIKEY_DRAGON_MECHA, "world/particles/skin_spikey_dragon_mecha.atlas", "Spike3", RotationType.FULL);
		// Only FROST_GIANT_0 gets a furious skin entry. For FROST_GIANT_2 no skin key is
		// registered here, so with that skin getProjectileDisplay falls back to the base icicle.
		addProjectile(ProjectileType.FROST_GIANT_0.name(),                  "world/particles/hero_frost_giant.atlas", "snow_ball", RotationType.FULL);
		addProjectileSkin(ProjectileType.FROST_GIANT_0.name(), ItemType.SKIN_FROST_GIANT_FURIOUS, "world/particles/skin_frost_giant_furious.atlas", "snow_ball", RotationType.FULL);
    addProjectile(ProjectileType.FROST_GIANT_2.name(),                  "world/particles/hero_frost_giant.atlas", "icecle", RotationType.FULL);

		// DRUIDINATRIX_1 is a static spike image, while DRUIDINATRIX_3 is registered without
		// layers.
		addProjectile(ProjectileType.DRUIDINATRIX_1.name(),                  "world/particles/hero_druidinatrix.atlas", "red_spike", RotationType.FULL);
		addProjectile(ProjectileType.DRUIDINATRIX_3.name());
		addProjectile(ProjectileType.NPC_EVIL_WIZARD_BOMB.name());
		// The gold colossus coin is a static image from the colossus particle atlas.
		addProjectile(ProjectileType.NPC_GOLD_COLOSSUS_GOLD.name(), "world/particles/bosspit_gold_colossus.atlas", "coin", RotationType.FULL);
		
		// Dwarven archer projectiles take their image from the unit atlas under world/units rather
		// than from a particle atlas, and both variants use the same arrow.
		addProjectile(ProjectileType.DWARVEN_ARCHER_0.name(), "world/units/hero_dwarven_archer.atlas", "arrow_mblur", RotationType.FULL);
		addProjectile(ProjectileType.DWARVEN_ARCHER_2.name(), "world/units/hero_dwarven_archer.atlas", "arrow_mblur", RotationType.FULL);
		// The giant plant seed uses RotationType.MIRROR_ONLY rather than FULL, as do the two satyr
		// arrows below.
		addProjectile(ProjectileType.NPC_GIANT_PLANT_SPEW_POISON.name(), "world/units/bosspit_giant_plant.atlas", "seed", RotationType.MIRROR_ONLY);
		addProjectile(ProjectileType.RABID_DRAGON_0.name());
		addProjectile(ProjectileType.NPC_MUSHROOM_0.name());

		addProjectile(ProjectileType.SATYR_1.name(), "world/particles/hero_satyr.atlas", "red_arrow", RotationType.MIRROR_ONLY);
		addProjectile(ProjectileType.SATYR_2.name(), "world/particles/hero_satyr.atlas", "green_arrow", RotationType.MIRROR_ONLY);
		// STORM_DRAGON_0 and STORM_DRAGON_3 are looping lightning animations. STORM_DRAGON_1 is
		// the dragon's own skeleton at its unit scale, 0.9 × 1.25 = 1.125.
		addProjectile(ProjectileType.STORM_DRAGON_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_storm_dragon.atlas", "Lightning0", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.STORM_DRAGON_1.name())
		  .addLayer(new SpineDisplayData("world/units/hero_storm_dragon.atlas", "world/units/hero_storm_dragon.skel", getUnitScale(UnitType.STORM_DRAGON)));
		addProjectile(ProjectileType.STORM_DRAGON_3.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_storm_dragon.atlas", "Lightning3", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		// GENIE_0 is drawn with the genie skeleton at 0.9 × 0.95 = 0.855. GENIE_1, and GENIE_TITAN
		// further down, share the "chicken_glow2" image.
		addProjectile(ProjectileType.GENIE_0.name())
		  .addLayer(new SpineDisplayData("world/units/hero_genie.atlas", "world/units/hero_genie.skel", getUnitScale(UnitType.GENIE)));
		addProjectile(ProjectileType.GENIE_1.name(), "world/particles/hero_genie.atlas", "chicken_glow2", RotationType.FULL);
		


		addProjectile(ProjectileType.SNIPER_WOLF_0.name());
		// Pirate projectiles 0, 1, 3, 4 and 5 are static images from the pirate atlas, and 4 and 5
		// share the red cannonball.
		addProjectile(ProjectileType.PIRATE_0.name(), "world/particles/hero_pirate.atlas", "cannonball", RotationType.FULL);
		addProjectile(ProjectileType.PIRATE_1.name(), "world/particles/hero_pirate.atlas", "water_bullet", RotationType.FULL);
		addProjectile(ProjectileType.PIRATE_3.name(), "world/particles/hero_pirate.atlas", "anchor2", RotationType.FULL);
		addProjectile(ProjectileType.PIRATE_4.name(), "world/particles/hero_pirate.atlas", "cannonball_red", RotationType.FULL);
		addProjectile(ProjectileType.PIRATE_5.name(), "world/particles/hero_pirate.atlas", "cannonball_red", RotationType.FULL);
		addProjectile(ProjectileType.NPC_EYEBALL_0.name(), "world/particles/monster_eyeball.atlas", "eyeball3-f", RotationType.FULL);
		addProjectile(ProjectileType.NPC_SQUIRREL_0.name(), "world/units/monster_squirrel.atlas", "acorn", RotationType.FULL);
		
		// DRAGZILLA_0 loops a laser animation with RotationType.NONE, and DRAGZILLA_2 is
		// registered empty.
		addProjectile(ProjectileType.DRAGZILLA_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_dragzilla.atlas", "Nlaser", RotationType.NONE, 0.03f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.DRAGZILLA_2.name());
		
		// Cyclops wizard 0 and 3 loop lightning animations with RotationType.NONE, while 1 and 2
		// have no layers.
		addProjectile(ProjectileType.CYCLOPS_WIZARD_0.name())
      .addLayer(new AnimatedDisplayData("world/particles/hero_cyclops_wizard.atlas", "Lightning", RotationType.NONE, 0.03f, Animation.PlayMode.LOOP));
    addProjectile(ProjectileType.CYCLOPS_WIZARD_1.name());
    addProjectile(ProjectileType.CYCLOPS_WIZARD_2.name());
    addProjectile(ProjectileType.CYCLOPS_WIZARD_3.name())
      .addLayer(new AnimatedDisplayData("world/particles/hero_cyclops_wizard.atlas", "LightningGround", RotationType.NONE, 0.03f, Animation.PlayMode.LOOP));
    addProjectile(ProjectileType.DOPPELGANGER_0.name());
    addProjectile(ProjectileType.DOPPELGANGER_2.name());

    // The molten skin gives DOPPELGANGER_2 a looping animation, while the base entry above has no
    // layers. With this skin getProjectileDisplay returns the animated entry; without it, it
    // returns the layerless base.
    addProjectileSkin(ProjectileType.DOPPELGANGER_2.name(), ItemType.SKIN_DOPPELGANGER_MOLTEN)
    		.addLayer(new AnimatedDisplayData("world/particles/skin_doppelganger_molten.atlas", "flies", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		// DEEP_DRAGON_0 and STOWAWAY_0 below are single static images, and the other variants of
		// both units are registered empty.
		addProjectile(ProjectileType.DEEP_DRAGON_0.name(), "world/particles/hero_deep_dragon.atlas", "water_ball", RotationType.FULL);
		addProjectile(ProjectileType.DEEP_DRAGON_3.name());
		addProjectile(ProjectileType.STOWAWAY_0.name(), "world/particles/hero_stowaway.atlas", "cannonball", RotationType.FULL);
		addProjectile(ProjectileType.STOWAWAY_1.name());
		addProjectile(ProjectileType.STOWAWAY_4.name());
		// CURSED_STATUE_0 and CURSED_STATUE_3 use the same looping "attack_beam" animation with
		// RotationType.NONE.
		addProjectile(ProjectileType.CURSED_STATUE_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_cursed_statue.atlas", "attack_beam", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP));
		// The base reentry animation plays REVERSED with RotationType.NONE. All three skins below
		// play the same-named animation with LOOP and RotationType.FULL from their own atlases.
		addProjectile(ProjectileType.CURSED_STATUE_1.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_cursed_statue.atlas", "staff_reentry_hot", RotationType.NONE, 0.1f, Animation.PlayMode.REVERSED));
		addProjectileSkin(ProjectileType.CURSED_STATUE_1.name(), ItemType.SKIN_CURSED_STATUE_HAWAII)
		  .addLayer(new AnimatedDisplayData("world/particles/skin_cursed_statue_hawaii.atlas", "staff_reentry_hot", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectileSkin(ProjectileType.CURSED_STATUE_1.name(), ItemType.SKIN_CURSED_STATUE_MEER)
		  .addLayer(new AnimatedDisplayData("world/particles/skin_cursed_statue_meer.atlas", "staff_reentry_hot", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectileSkin(ProjectileType.CURSED_STATUE_1.name(), ItemType.SKIN_CURSED_STATUE_USERCONTEST)
		  .addLayer(new AnimatedDisplayData("world/particles/skin_cursed_statue_usercontest.atlas", "staff_reentry_hot", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.CURSED_STATUE_3.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_cursed_statue.atlas", "attack_beam", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.VULTURE_DRAGON_2.name());	
		addProjectile(ProjectileType.GENIE_TITAN.name(), "world/particles/hero_genie.atlas", "chicken_glow2", RotationType.FULL);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_0.name());
		addProjectile(ProjectileType.SPECTRAL_DRAGON_1.name());
		// SPECTRAL_DRAGON_2_0 to 2_3 use four images from the hero atlas. SPECTRAL_DRAGON_2_4 to
		// 2_7 are separate projectile types that take the same four image names from the easter
		// skin atlas. They are keyed by their own names, so they are reached by requesting those
		// types, not through the skin-suffix lookup.
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_0.name(), "world/particles/hero_spectral_dragon.atlas", "effect1", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_1.name(), "world/particles/hero_spectral_dragon.atlas", "effect2", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_2.name(), "world/particles/hero_spectral_dragon.atlas", "effect3", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_3.name(), "world/particles/hero_spectral_dragon.atlas", "effect4", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_4.name(), "world/particles/skin_spectral_dragon_easter.atlas", "effect1", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_5.name(), "world/particles/skin_spectral_dragon_easter.atlas", "effect2", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_6.name(), "world/particles/skin_spectral_dragon_easter.atlas", "effect3", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_7.name(), "world/particles/skin_spectral_dragon_easter.atlas", "effect4", RotationType.NONE);

		addProjectile(ProjectileType.SPECTRAL_DRAGON_4.name());
		// DUNGEON_MAN_0 is the only dungeon man projectile that gets a layer; the others are
		// registered empty.
		addProjectile(ProjectileType.DUNGEON_MAN_0.name(), "world/particles/hero_dungeon_man.atlas", "d6", RotationType.FULL);
		addProjectile(ProjectileType.DUNGEON_MAN_1.name());
		// Registers the mecha skin key with no layers. getProjectileDisplay sees a size of 0 and
		// falls back to the base DUNGEON_MAN_1 entry, which is itself empty.
		addProjectileSkin(ProjectileType.DUNGEON_MAN_1.name(), ItemType.SKIN_DUNGEON_MAN_MECHA);
		addProjectile(ProjectileType.DUNGEON_MAN_2.name());	
		addProjectileSkin(ProjectileType.DUNGEON_MAN_2.name(), ItemType.SKIN_DUNGEON_MAN_MECHA);
		addProjectile(ProjectileType.WEREDRAGON_0.name());
		// WEREDRAGON_0 has no layers when unskinned. With the mastery skin, the lookup finds this
		// looping white_fire animation instead.
		addProjectileSkin(ProjectileType.WEREDRAGON_0.name(), ItemType.SKIN_WEREDRAGON_MASTERY)
		  .addLayer(new AnimatedDisplayData("world/particles/skin_weredragon_mastery.atlas", "white_fire", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.WEE_WITCH_0.name());
		addProjectile(ProjectileType.WEE_WITCH_1.name());
		// PLAGUE_ENTREPRENEUR_2 takes its vial image from the unit atlas rather than from a
		// particle atlas.
		addProjectile(ProjectileType.PLAGUE_ENTREPRENEUR_2.name(),"world/units/hero_plague_entrepreneur.atlas", "vial", RotationType.FULL);
		addProjectile(ProjectileType.MISTRESS_MANICURE_0.name());
		addProjectile(ProjectileType.VOID_WYVERN_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_void_wyvern.atlas", "hero_void_wyvern_projectile", RotationType.NONE, 0.05f, Animation.PlayMode.LOOP));
		// The mastery skin copies the base void wyvern animation name and settings and uses
		// another atlas.
		addProjectileSkin(ProjectileType.VOID_WYVERN_0.name(), ItemType.SKIN_VOID_WYVERN_MASTERY)
	    .addLayer(new AnimatedDisplayData("world/particles/skin_void_wyvern_mastery.atlas", "hero_void_wyvern_projectile", RotationType.NONE, 0.05f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.VOID_WYVERN_2.name());
		addProjectile(ProjectileType.VOID_WYVERN_3.name());
		addProjectile(ProjectileType.TOMB_ANGEL_0.name());
		addProjectile(ProjectileType.TOMB_ANGEL_2.name());
		addProjectile(ProjectileType.ANGELIC_HERALD_0.name());
		// TRIPLE_THREAT_3 draws the hero's skeleton at that unit's small scale, 0.9 × 0.28 =
		// 0.252.
		addProjectile(ProjectileType.TRIPLE_THREAT_3.name())
		  .addLayer(new SpineDisplayData("world/units/hero_triple_threat.atlas", "world/units/hero_triple_threat.skel", getUnitScale(UnitType.TRIPLE_THREAT)));
		addProjectile(ProjectileType.SOJOURNER_SORCERESS_0.name());	
		addProjectile(ProjectileType.SOJOURNER_SORCERESS_1.name());
		addProjectile(ProjectileType.ETERNAL_ENCHANTER_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_eternal_enchanter.atlas", "pellet", RotationType.FULL, 0.05f, Animation.PlayMode.LOOP));
		// ETERNAL_ENCHANTER_2 gets three animated layers from one atlas, all looping with
		// RotationType.NONE. Because its first layer is not a SpineDisplayData,
		// getSpineDisplayData would reject this entry.
		addProjectile(ProjectileType.ETERNAL_ENCHANTER_2.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_eternal_enchanter.atlas", "bolt_blue", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP))
		  .addLayer(new AnimatedDisplayData("world/particles/hero_eternal_enchanter.atlas", "dodge_blue", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP))
		  .addLayer(new AnimatedDisplayData("world/particles/hero_eternal_enchanter.atlas", "line", RotationType.NONE, 0.1f, Animation.PlayMode.LOOP));
		// GRAND_HUNTRESS_0 loops an arrow streak with full rotation, and GRAND_HUNTRESS_3 is the
		// huntress skeleton at 0.9 × 0.55 = 0.495.
		addProjectile(ProjectileType.GRAND_HUNTRESS_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_grand_huntress.atlas", "arrow_streak", RotationType.FULL, 0.15f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.GRAND_HUNTRESS_3.name())
		  .addLayer(new SpineDisplayData("world/units/hero_grand_huntress.atlas", "world/units/hero_grand_huntress.skel", getUnitScale(UnitType.GRAND_HUNTRESS)));
		// The karaoke king projectiles and the sun seeker fireball are single static images with
		// full rotation.
		addProjectile(ProjectileType.KARAOKE_KING_0.name(), "world/particles/hero_karaoke_king.atlas", "head_red", RotationType.FULL);
		addProjectile(ProjectileType.KARAOKE_KING_2.name(), "world/particles/hero_karaoke_king.atlas", "head_other", RotationType.FULL);
		addProjectile(ProjectileType.SUN_SEEKER_1.name(), "world/particles/hero_sun_seeker.atlas", "fireball_glow", RotationType.FULL);
		addProjectile(ProjectileType.STEPLADDER_BROTHERS_0.name());
		addProjectile(ProjectileType.STEPLADDER_BROTHERS_1.name());
		addProjectile(ProjectileType.STEPLADDER_BROTHERS_4.name());
		addProjectile(ProjectileType.NPC_CRYSTAL_LIZARD_0.name());
		addProjectile(ProjectileType.BLACK_WING_0.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_black_wing.atlas", "fireball", RotationType.FULL, 0.1f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.BLACK_WING_1.name());
		// As with dungeon man, the mecha skin key is registered without layers, so the skinned
		// lookup falls back to BLACK_WING_1.
		addProjectileSkin(ProjectileType.BLACK_WING_1.name(), ItemType.SKIN_BLACK_WING_MECHA);
		addProjectile(ProjectileType.UNRIPE_MYTHOLOGY_0.name());
		// These two pass two extra floats, 2f and 2f, to a longer AnimatedDisplayData constructor.
		// The spider queen string entity further down uses the same constructor with 4f and 1.1f.
		addProjectile(ProjectileType.UNRIPE_MYTHOLOGY_1.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_unripe_mythology.atlas", "flight_head", RotationType.FULL, 0.1f, 2f, 2f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.UNRIPE_MYTHOLOGY_3.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_unripe_mythology.atlas", "ball", RotationType.FULL, 0.1f, 2f, 2f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.ANCIENT_DWARF_0.name());
		// ANCIENT_DWARF_0, and the two SADISTIC_DANCER_2_x pairs below, likewise get layerless
		// skin keys, so their skinned lookups fall back to the base entries.
		addProjectileSkin(ProjectileType.ANCIENT_DWARF_0.name(), ItemType.SKIN_ANCIENT_DWARF_MECHA);
		addProjectile(ProjectileType.ANCIENT_DWARF_4.name());
		addProjectile(ProjectileType.NPC_ANUBIS_DRAGON_0.name());	
		addProjectile(ProjectileType.SADISTIC_DANCER_2_1.name());	
		addProjectileSkin(ProjectileType.SADISTIC_DANCER_2_1.name(), ItemType.SKIN_SADISTIC_DANCER_MECHA);
		addProjectile(ProjectileType.SADISTIC_DANCER_2_2.name());
		addProjectileSkin(ProjectileType.SADISTIC_DANCER_2_2.name(), ItemType.SKIN_SADISTIC_DANCER_MECHA);
		addProjectile(ProjectileType.NPC_KING_IMP_0.name(), "world/particles/monster_king_imp.atlas", "yellowball", RotationType.FULL);
		addProjectile(ProjectileType.PCH_ANUBIS_DRAGON_0.name());
		addProjectile(ProjectileType.PCH_ANUBIS_DRAGON_1.name());
		// WHITE_TIGRESS_0_0 to 0_2 and WHITE_TIGRESS_3 have no layers; only WHITE_TIGRESS_1 gets a
		// looping animation.
		addProjectile(ProjectileType.WHITE_TIGRESS_0_0.name());
		addProjectile(ProjectileType.WHITE_TIGRESS_0_1.name());
		addProjectile(ProjectileType.WHITE_TIGRESS_0_2.name());
		addProjectile(ProjectileType.WHITE_TIGRESS_1.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_white_tiger.atlas", "ballistic", RotationType.FULL, 0.15f, Animation.PlayMode.LOOP));
		addProjectile(ProjectileType.WHITE_TIGRESS_3.name());
		addProjectile(ProjectileType.VERMILION_PRIESTESS_0.name());
		addProjectile(ProjectileType.VERMILION_PRIESTESS_1.name());
		// The abyss dragon NPC projectiles are all registered empty. Registering still claims
		// their keys in ALL_DATA, so lookups return these empty objects rather than NULL_DATA.
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_0_0.name());
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_0_1.name());
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_0_2.name());
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_1_0.name());
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_1_1.name());
		addProjectile(ProjectileType.NPC_ABYSS_DRAGON_2_0.name());
		addProjectile(ProjectileType.NPC_BOSS_ANUBIS_DRAGON_0.name());	
		addProjectile(ProjectileType.NPC_SINISTER_ASSAILANT_1.name());	
		addProjectile(ProjectileType.DARK_HERO_1.name());
		addProjectile(ProjectileType.DARK_HERO_2.name());
		
		//Projectile Skins
		
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_0_SKIN_REDDRAGON.name(), "world/particles/skin_spectral_dragon_reddragon.atlas", "effect1", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_1_SKIN_REDDRAGON.name(), "world/particles/skin_spectral_dragon_reddragon.atlas", "effect2", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_2_SKIN_REDDRAGON.name(), "world/particles/skin_spectral_dragon_reddragon.atlas", "effect3", RotationType.NONE);
		addProjectile(ProjectileType.SPECTRAL_DRAGON_2_3_SKIN_REDDRAGON.name(), "world/particles/skin_spectral_dragon_reddragon.atlas", "effect4", RotationType.NONE);

		// This one is a true skin entry, keyed "SUN_SEEKER_1_SKIN_SUN_SEEKER_SNOW", so
		// getProjectileDisplay finds it through the skin lookup, with a differently named image.
		addProjectileSkin(ProjectileType.SUN_SEEKER_1.name(), ItemType.SKIN_SUN_SEEKER_SNOW, "world/particles/skin_sun_seeker_snow.atlas", "fireball_glow_blue", RotationType.FULL);

		
		// Environments
		addEnvironment(EnvironmentType.CH1_COMBAT_SM,       "world/env/Ch1_CombatSm_CastleCourtyard.atlas", true);
		// With no flag, addForeground is false, so the large hall gets a background layer only.
		addEnvironment(EnvironmentType.CH1_COMBAT_1,        "world/env/Ch1_Combat1_LargeHall.atlas");
		addEnvironment(EnvironmentType.CH1_COMBAT_2,        "world/env/Ch1_Combat2_GrandEntry.atlas");
		addEnvironment(EnvironmentType.CH1_COMBAT_3,        "world/env/Ch1_Combat3_StoneRamparts.atlas", true);
		addEnvironment(EnvironmentType.CH1_COMBAT_4,		 "world/env/Ch1_Combat4_CastleDrawbridge.atlas");
		
		addEnvironment(EnvironmentType.CH2_COMBAT_SM,       "world/env/Ch2_CombatSm_ForestPath.atlas", true);
		addEnvironment(EnvironmentType.CH2_COMBAT_1,        "world/env/Ch2_Combat1_ClearingWithMeadowFlowers.atlas", true);
		addEnvironment(EnvironmentType.CH2_COMBAT_2,        "world/env/Ch2_Combat2_AboveTheCanopy.atlas", true);
		addEnvironment(EnvironmentType.CH2_COMBAT_3,		"world/env/Ch2_Combat3_Path_Stream.atlas", true);
		addEnvironment(EnvironmentType.CH2_COMBAT_4,		"world/env/Ch2_Combat4_AncientRuins.atlas",  true);
		
		addEnvironment(EnvironmentType.CH3_COMBAT_SM,       "world/env/Ch3_CombatSm_TrashyCorridor.atlas");
		addEnvironment(EnvironmentType.CH3_COMBAT_1,        "world/env/Ch3_Combat1_FightingPit.atlas", true);
		addEnvironment(EnvironmentType.CH3_COMBAT_2,        "world/env/Ch3_Combat2_CandlelitDiningHall.atlas", true);
		addEnvironment(EnvironmentType.CH3_COMBAT_3,		"world/env/Ch3_Combat3_GoblinKitchen.atlas", true);
		addEnvironment(EnvironmentType.CH3_COMBAT_4,		"world/env/Ch3_Combat4_Goblin_Dragon_Hall.atlas", true);
		
		addEnvironment(EnvironmentType.CH4_COMBAT_SM,       "world/env/Ch4_CombatSm_BonePath.atlas", true);
		addEnvironment(EnvironmentType.CH4_COMBAT_1,        "world/env/Ch4_Combat1_Rope_Bridge.atlas", true);
		addEnvironment(EnvironmentType.CH4_COMBAT_2,        "world/env/Ch4_Combat2_Crumbling_Tower.atlas", true);
		addEnvironment(EnvironmentType.CH4_COMBAT_3,		"world/env/Ch4_Combat3_OldBattlefield.atlas", true);
		addEnvironment(EnvironmentType.CH4_COMBAT_4,		"world/env/Ch4_Combat4_RockyPath.atlas", true);

		addEnvironment(EnvironmentType.CH6_COMBAT_SM,       "world/env/Ch6_CombatSm_PathWithFantasticPlants.atlas", true);
		// CH6_COMBAT_1 reuses the chapter 1 grand entry atlas, background only, just like
		// CH1_COMBAT_2. Two keys may share an atlas path; only the key has to be unique.
		addEnvironment(EnvironmentType.CH6_COMBAT_1,        "world/env/Ch1_Combat2_GrandEntry.atlas");
		addEnvironment(EnvironmentType.CH6_COMBAT_2,        "world/env/Ch6_Combat2_Elven_Sculpture_Garden.atlas", true);
		addEnvironment(EnvironmentType.CH6_COMBAT_3,		"world/env/Ch6_Combat3_Waterfall.atlas");
		addEnvironment(EnvironmentType.CH6_COMBAT_4,		"world/env/Ch6_Combat4_Fairy_Dragon_Lair.atlas");
		
		// CH7_COMBAT_SM loads the Combat1 atlas. Keys and file names are independent of each
		// other, so the entry is still looked up as "CH7_COMBAT_SM".
		addEnvironment(EnvironmentType.CH7_COMBAT_SM,		"world/env/Ch7_Combat1_CentralCorridor.atlas");
		addEnvironment(EnvironmentType.CH7_COMBAT_2,	    "world/env/Ch7_Combat2_Library.atlas", true);
		addEnvironment(EnvironmentType.CH7_COMBAT_3,		"world/env/Ch7_Combat3_Taxidermy_Room.atlas", true);
		addEnvironment(EnvironmentType.CH7_COMBAT_4,		"world/env/Ch7_Combat4_AlchemyLab.atlas");
		
		addEnvironment(EnvironmentType.CH8_COMBAT_2,		"world/env/Ch8_Combat2_BoneHall.atlas",  true);
		addEnvironment(EnvironmentType.CH8_COMBAT_3,		"world/env/Ch8_Combat3_mosaicRoom.atlas", true);
		addEnvironment(EnvironmentType.CH8_COMBAT_4,		"world/env/Ch8_Combat4_EmeraldHall.atlas");
		addEnvironment(EnvironmentType.CH8_COMBAT_SM,		"world/env/Ch8_CombatSm_Bas_relief_ledge.atlas");

		addEnvironment(EnvironmentType.CH9_COMBAT_1,        "world/env/Ch9_Combat1_Molten_Scar.atlas", true);
		addEnvironment(EnvironmentType.CH9_COMBAT_SM,		"world/env/Ch9_CombatSm_Stone_Forrest.atlas");

		addEnvironment(EnvironmentType.CH10_COMBAT_SM,		"world/env/Ch10_CombatSm_Canyon.atlas", true);
		addEnvironment(EnvironmentType.CH10_COMBAT_1,		"world/env/Ch10_Combat1_Canyon_Entrance.atlas", true);
		// An explicit false behaves exactly like the two-argument overload, which delegates here
		// with false.
		addEnvironment(EnvironmentType.CH10_COMBAT_2,		"world/env/Ch10_Combat2_Canyon_Ruins.atlas", false);
		addEnvironment(EnvironmentType.CH10_COMBAT_3,		"world/env/Ch10_Combat3_Among_the_Canyon_Ruins.atlas", true);
		addEnvironment(EnvironmentType.CH10_COMBAT_4,		"world/env/Ch10_Combat4_Dragon_Temple.atlas", true);

		addEnvironment(EnvironmentType.CH11_COMBAT_SM,		 "world/env/Ch11_CombatSm_Valley.atlas", true);
		addEnvironment(EnvironmentType.CH11_COMBAT_1,		 "world/env/Ch11_Combat1_Dramatic_Valley.atlas", true);
		addEnvironment(EnvironmentType.CH11_COMBAT_2,		 "world/env/Ch11_Combat2_The_Cliffs.atlas", false);
		addEnvironment(EnvironmentType.CH11_COMBAT_3,		 "world/env/Ch11_Combat3_Cliffside_City.atlas", true);

		addEnvironment(EnvironmentType.CH12_COMBAT_SM,		"world/env/Ch12_CombatSm_Mountain_Path.atlas", true);
		addEnvironment(EnvironmentType.CH12_COMBAT_1,	   "world/env/Ch12_Combat1_Mountain_View.atlas", true);
		addEnvironment(EnvironmentType.CH12_COMBAT_2,		"world/env/Ch12_Combat2_Mountain_Lake.atlas", true);
		addEnvironment(EnvironmentType.CH12_COMBAT_3,		"world/env/Ch12_Combat3_Mountain_Stream.atlas", false);
		addEnvironment(EnvironmentType.CH12_COMBAT_4,		"world/env/Ch12_Combat4_Giant_Statue.atlas", true);

		addEnvironment(EnvironmentType.CH13_COMBAT_SM,		"world/env/Ch13_CombatSm_Snowy_path.atlas", true);
		addEnvironment(EnvironmentType.CH13_COMBAT_1,		"world/env/Ch13_Combat1_Frigid_Rocky.atlas", false);
		addEnvironment(EnvironmentType.CH13_COMBAT_2,		"world/env/Ch13_Combat2_Frozen_Dragon.atlas", false);
		addEnvironment(EnvironmentType.CH13_COMBAT_3,		"world/env/Ch13_Combat3_IcePalace_exterior.atlas", true);
		addEnvironment(EnvironmentType.CH13_COMBAT_4,		"world/env/Ch13_Combat4_Ice_Palace_Interior.atlas", true);

		addEnvironment(EnvironmentType.CH14_COMBAT_SM,		"world/env/Ch14_CombatSm_Coastline_Trail.atlas", true);
		addEnvironment(EnvironmentType.CH14_COMBAT_1,		"world/env/Ch14_Combat1_Ocean_Vista.atlas", false);
		addEnvironment(EnvironmentType.CH14_COMBAT_2,		"world/env/Ch14_Combat2_Storm_Swept_Beach.atlas", false);
		addEnvironment(EnvironmentType.CH14_COMBAT_3,		"world/env/Ch14_Combat3_Dragon_Skeleton_Beach.atlas", true);
		addEnvironment(EnvironmentType.CH14_COMBAT_4,		"world/env/Ch14_Combat4_Port_City.atlas", true);

		addEnvironment(EnvironmentType.CH15_COMBAT_SM,		"world/env/Ch15_CombatSm_Merchant_District.atlas", true);
		addEnvironment(EnvironmentType.CH15_COMBAT_1,		"world/env/Ch15_Combat1_Marina.atlas", true);
		addEnvironment(EnvironmentType.CH15_COMBAT_2,		"world/env/Ch15_Combat2_Alley.atlas", true);
		addEnvironment(EnvironmentType.CH15_COMBAT_3,		"world/env/Ch15_Combat3_Tavern.atlas", true);
		addEnvironment(EnvironmentType.CH15_COMBAT_4,		"world/env/Ch15_Combat4_Shipyard.atlas", true);

		addEnvironment(EnvironmentType.CH16_COMBAT_1,		"world/env/Ch16_Combat1_Captains_Quarters.atlas", true);
		addEnvironment(EnvironmentType.CH16_COMBAT_2,		"world/env/Ch16_Combat2_Mess.atlas", true);
		addEnvironment(EnvironmentType.CH16_COMBAT_3,		"world/env/Ch16_Combat3_Brig.atlas", true);
		addEnvironment(EnvironmentType.CH16_COMBAT_4,		"world/env/Ch16_Combat4_Ship_Prow.atlas", true);
		addEnvironment(EnvironmentType.CH16_COMBAT_SM,		"world/env/Ch16_CombatSm_Ship_Deck.atlas", true);

		addEnvironment(EnvironmentType.CH17_COMBAT_1,		"world/env/Ch17_Combat1_Coast.atlas", true);
		addEnvironment(EnvironmentType.CH17_COMBAT_2,		"world/env/Ch17_Combat2_River.atlas", true);
		addEnvironment(EnvironmentType.CH17_COMBAT_3,		"world/env/Ch17_Combat3_Runes.atlas", true);
		addEnvironment(EnvironmentType.CH17_COMBAT_4,		"world/env/Ch17_Combat4_Island_Heart.atlas", true);
		addEnvironment(EnvironmentType.CH17_COMBAT_SM,		"world/env/Ch17_CombatSm_Island_Vegetation.atlas", true);

		addEnvironment(EnvironmentType.CH18_COMBAT_1,		"world/env/Ch18_Combat1_Captains_Quarters.atlas", true);
		addEnvironment(EnvironmentType.CH18_COMBAT_2,		"world/env/Ch18_Combat2_Mess.atlas", true);
		addEnvironment(EnvironmentType.CH18_COMBAT_3,		"world/env/Ch18_Combat3_Brig.atlas", true);
		addEnvironment(EnvironmentType.CH18_COMBAT_4,		"world/env/Ch18_Combat4_Ship_prow_bow.atlas", true);
		addEnvironment(EnvironmentType.CH18_COMBAT_SM,		"world/env/Ch18_CombatSm_Ship_deck.atlas", true);

		addEnvironment(EnvironmentType.CH19_COMBAT_1,		"world/env/Ch19_Combat1_Pestilence_Port.atlas", true);
		addEnvironment(EnvironmentType.CH19_COMBAT_2,		"world/env/Ch19_Combat2_Murderous_Market.atlas", true);
		addEnvironment(EnvironmentType.CH19_COMBAT_3,		"world/env/Ch19_Combat3_City_Center.atlas", true);
		addEnvironment(EnvironmentType.CH19_COMBAT_4,		"world/env/Ch19_Combat4_Cursed_Citadel.atlas", true);
		addEnvironment(EnvironmentType.CH19_COMBAT_SM,		"world/env/Ch19_CombatSm_Streets.atlas", true);

		addEnvironment(EnvironmentType.CH20_COMBAT_1,		"world/env/Ch20_Combat1_Shattered_Gate.atlas", true);
		addEnvironment(EnvironmentType.CH20_COMBAT_2,		"world/env/Ch20_Combat2_Demonic_Ruins.atlas", true);
		addEnvironment(EnvironmentType.CH20_COMBAT_3,		"world/env/Ch20_Combat3_Collapsing_Cliffs.atlas", true);
		addEnvironment(EnvironmentType.CH20_COMBAT_4,		"world/env/Ch20_Combat4_Chaos_Nexus.atlas", true);
		addEnvironment(EnvironmentType.CH20_COMBAT_SM,		"world/env/Ch20_CombatSm_Endless.atlas", true);

		addEnvironment(EnvironmentType.CH21_COMBAT_1,		 "world/env/Ch21_Combat1_Sky_Gardens.atlas", true);
		addEnvironment(EnvironmentType.CH21_COMBAT_2,		 "world/env/Ch21_Combat2_Holy_Spire.atlas", true);
		addEnvironment(EnvironmentType.CH21_COMBAT_3,		 "world/env/Ch21_Combat3_Falling_Waters.atlas", true);
		addEnvironment(EnvironmentType.CH21_COMBAT_4,		 "world/env/Ch21_Combat4_Inside_The_Spire.atlas", true);
		addEnvironment(EnvironmentType.CH21_COMBAT_SM,		 "world/env/Ch21_CombatSm_Rainbow_Roads.atlas", true);

		addEnvironment(EnvironmentType.CH22_COMBAT_1,		"world/env/Ch22_Combat1_TempleofAngels.atlas", true);
		addEnvironment(EnvironmentType.CH22_COMBAT_2,		"world/env/Ch22_Combat2_City_Street.atlas", true);
		addEnvironment(EnvironmentType.CH22_COMBAT_3,		"world/env/Ch22_Combat3_Soul_Vault.atlas", true);
		addEnvironment(EnvironmentType.CH22_COMBAT_4,		"world/env/Ch22_Combat4_Vault_Interior.atlas", true);
		addEnvironment(EnvironmentType.CH22_COMBAT_SM,		"world/env/Ch22_CombatSm_Plains_of_Mythos.atlas", true);
		
		addEnvironment(EnvironmentType.CH23_COMBAT_1,		"world/env/Ch23_Combat1_Stage1.atlas", true);
		addEnvironment(EnvironmentType.CH23_COMBAT_2,		"world/env/Ch23_Combat2_Stage2.atlas", true);
		addEnvironment(EnvironmentType.CH23_COMBAT_3,		"world/env/Ch23_Combat3_Stage3.atlas", true);
		addEnvironment(EnvironmentType.CH23_COMBAT_4,		"world/env/Ch23_Combat4_Stage4.atlas", true);
		addEnvironment(EnvironmentType.CH23_COMBAT_SM,		"world/env/Ch23_Combat5_Stage5.atlas", true);
		
		// From chapter 24 onward, environment keys are named after places rather than COMBAT
		// numbers; the registration works the same way.
		addEnvironment(EnvironmentType.CH24_CAVERN,			"world/env/Ch24_combat1_cavern.atlas", true);
		addEnvironment(EnvironmentType.CH24_HORIZON,		"world/env/Ch24_combat2_open_horizon.atlas", true);
		addEnvironment(EnvironmentType.CH24_RUINS,			"world/env/Ch24_combat3_ruins.atlas", true);
		addEnvironment(EnvironmentType.CH24_TERRACE,		"world/env/Ch24_combat4_terrace.atlas", true);
		addEnvironment(EnvironmentType.CH24_MYSTERIOUSFORTRESS, "world/env/Ch24_combat5_gate_of_fortress.atlas", true);

		addEnvironment(EnvironmentType.CH25_STONE_BRIDGE,	"world/env/Ch25_Combat1_Stone_Bridge.atlas", true);
		addEnvironment(EnvironmentType.CH25_HALL,			"world/env/Ch25_Combat2_Hall.atlas", true);
		addEnvironment(EnvironmentType.CH25_RAMPARTWALL_A,	"world/env/Ch25_Combat3_Rampart_Wall_A.atlas", true);
		addEnvironment(EnvironmentType.CH25_DUNGEON,		"world/env/Ch25_Combat4_Dungeon.atlas", true);
		addEnvironment(EnvironmentType.CH25_RAMPARTWALL_B, "world/env/Ch25_Combat5_Rampart_Wall_B.atlas", true);
		addEnvironment(EnvironmentType.CH25_TEMPLE_TOWER,	"world/env/Ch25_Combat6_Temple_Tower.atlas", true);
		
		addEnvironment(EnvironmentType.CH26_SUNBAKED_DESERT,"world/env/Ch26_Combat1_sunbaked_desert.atlas", true);
		addEnvironment(EnvironmentType.CH26_NIGHT_DESERT,	"world/env/Ch26_Combat2_night_desert.atlas", true);
		addEnvironment(EnvironmentType.CH26_OASIS,			"world/env/Ch26_Combat3_oasis.atlas", true);
		addEnvironment(EnvironmentType.CH26_PALACE_IN_SAND,	"world/env/Ch26_Combat4_ancient_palace.atlas", true);
		addEnvironment(EnvironmentType.CH26_MASSIVE_ALTOR,	 "world/env/Ch26_Combat5_massive_altor.atlas", true);
		
		addEnvironment(EnvironmentType.CH27_ENTRANCE_TO_ALTER_WORLD,"world/env/Ch27_Combat1_Entrance_to_alter_world.atlas", true);
		addEnvironment(EnvironmentType.CH27_ANCIENT_CITY,	"world/env/Ch27_Combat2_Ancient_city.atlas", true);
		addEnvironment(EnvironmentType.CH27_ACOLIGHT_STATUTE,"world/env/Ch27_Combat3_Acolight_statute.atlas", true);
		addEnvironment(EnvironmentType.CH27_ROAD_ALONG_CLIFF, "world/env/Ch27_Combat4_Road_along_cliff.atlas", true);
		addEnvironment(EnvironmentType.CH27_DESTROYED_ANCIENT_CITY, "world/env/Ch27_Combat5_Destroyed_ancient_city.atlas", true);
		// The reversed road gets its own key and its own atlas file; nothing here derives it from
		// the unreversed entry.
		addEnvironment(EnvironmentType.CH27_ROAD_ALONG_CLIFF_REVERSED, "world/env/Ch27_Combat4_Road_along_cliff_r.atlas", true);
		
		addEnvironment(EnvironmentType.CH28_TRACES_OF_PLUNDER, "world/env/Ch28_Combat1_Traces_of_plunder.atlas", true);
		addEnvironment(EnvironmentType.CH28_BURNING_WATCHTOWER, "world/env/Ch28_Combat2_Burning_watchtower.atlas", true);
		addEnvironment(EnvironmentType.CH28_FLAME_BATTERY, "world/env/Ch28_Combat3_Flame_Battery.atlas", true);
		addEnvironment(EnvironmentType.CH28_SIGNS_OF_DECISIVE_BATTLE, "world/env/Ch28_Combat4_Signs_of_decisive_battle.atlas", true);
		addEnvironment(EnvironmentType.CH28_ITS_NOW_OR_NEVER, "world/env/Ch28_Combat5_Its_Now_or_Never.atlas", true);
		addEnvironment(EnvironmentType.CH28_DEATH_FIGHT_UMLAUT_THE_FIFTH, "world/env/Ch28_Combat6_Death_Fight_Umlaut_the_Fifth.atlas", true);
		
		addEnvironment(EnvironmentType.CH29_1_FOREST_WATERFALL, "world/env/Ch29_Combat1_Forest_Waterfall.atlas", true);
		addEnvironment(EnvironmentType.CH29_2_FOREST_FLOWERT, "world/env/Ch29_Combat2_Forest_Flower.atlas", true);
		addEnvironment(EnvironmentType.CH29_3_FOREST_NIGHT, "world/env/Ch29_Combat3_Forest_Night.atlas", true);
		addEnvironment(EnvironmentType.CH29_4_FOREST_RUINS, "world/env/Ch29_Combat4_Forest_Ruins.atlas", true);
		addEnvironment(EnvironmentType.CH29_5_FOREST_REMAINS, "world/env/Ch29_Combat5_Forest_Remains.atlas", true);
		
		
		// Expedition entries use the overload with two paths, which always adds both layers and
		// lets them come from different atlases. Here the background comes from the ancient ruins
		// atlas and the foreground from the canopy atlas.
		addEnvironment(EnvironmentType.EXP1_1,             "world/env/Ch2_Combat4_AncientRuins.atlas", "world/env/Ch2_Combat2_AboveTheCanopy.atlas");
		addEnvironment(EnvironmentType.EXP1_2,             "world/env/Ch2_Combat4_AncientRuins.atlas", "world/env/Ch2_Combat4_AncientRuins.atlas");
		addEnvironment(EnvironmentType.EXP1_3,             "world/env/Ch2_Combat4_AncientRuins.atlas", "world/env/Ch6_Combat2_Elven_Sculpture_Garden.atlas");

		// All three EXP2 keys share the same pair of atlases. They remain separate DisplayData
		// objects that happen to hold equal paths.
		addEnvironment(EnvironmentType.EXP2_1,             "world/env/Expeditions_Waterfall.atlas", "world/env/Ch2_Combat3_Path_Stream.atlas");
		addEnvironment(EnvironmentType.EXP2_2,             "world/env/Expeditions_Waterfall.atlas", "world/env/Ch2_Combat3_Path_Stream.atlas");
		addEnvironment(EnvironmentType.EXP2_3,             "world/env/Expeditions_Waterfall.atlas", "world/env/Ch2_Combat3_Path_Stream.atlas");

		addEnvironment(EnvironmentType.EXP3_1,             "world/env/Ch4_Combat1_Rope_Bridge.atlas", "world/env/Ch4_Combat1_Rope_Bridge.atlas");
		addEnvironment(EnvironmentType.EXP3_2,             "world/env/Ch4_Combat1_Rope_Bridge.atlas", "world/env/Ch4_Combat1_Rope_Bridge.atlas");
		addEnvironment(EnvironmentType.EXP3_3,             "world/env/Ch4_Combat1_Rope_Bridge.atlas", "world/env/Ch4_Combat1_Rope_Bridge.atlas");

		addEnvironment(EnvironmentType.EXP4_1,             "world/env/Ch4_Combat3_OldBattlefield.atlas", "world/env/Ch4_CombatSm_BonePath.atlas");
		addEnvironment(EnvironmentType.EXP4_2,             "world/env/Ch4_Combat3_OldBattlefield.atlas", "world/env/Ch4_Combat3_OldBattlefield.atlas");
		addEnvironment(EnvironmentType.EXP4_3,             "world/env/Ch4_Combat3_OldBattlefield.atlas", "world/env/Ch4_Combat2_Crumbling_Tower.atlas");

		// The EXP5 entries use the single-atlas overload with false, so unlike the other
		// expeditions they have no foreground layer.
		addEnvironment(EnvironmentType.EXP5_1,             "world/env/Ch8_CombatSm_Bas_relief_ledge.atlas",false);
		addEnvironment(EnvironmentType.EXP5_2,             "world/env/Ch8_CombatSm_Bas_relief_ledge.atlas",false);
		addEnvironment(EnvironmentType.EXP5_3,             "world/env/Ch8_CombatSm_Bas_relief_ledge.atlas",false);

		addEnvironment(EnvironmentType.THE_MOUNTAIN_SUMMIT, "world/env/Summit_Waterfall.atlas", true);
		addEnvironment(EnvironmentType.THE_MOUNTAIN_CAVES, "world/env/Summit_GoldRoom.atlas", true);
		addEnvironment(EnvironmentType.CHALLENGES_DRAGON,  "world/env/Challenges_Dragon.atlas", true);
		// CHALLENGES_PHYS_IMMUNE reuses the CH9_COMBAT_SM atlas with background only, and
		// CHALLENGES_MAGIC_IMMUNE reuses the CH9_COMBAT_1 atlas with a foreground.
		addEnvironment(EnvironmentType.CHALLENGES_PHYS_IMMUNE,  "world/env/Ch9_CombatSm_Stone_Forrest.atlas");
		addEnvironment(EnvironmentType.CHALLENGES_MAGIC_IMMUNE,  "world/env/Ch9_Combat1_Molten_Scar.atlas", true);
		addEnvironment(EnvironmentType.CRYPT,			  "world/env/Crypt.atlas", true);


		// getBossPitEnvironmentType returns BOSSPIT_FOREST_CLIFF for the giant plant at level 1
		// and BOSSPIT_BONEYARD for the gold colossus at level 1, so both keys must stay
		// registered.
		addEnvironment(EnvironmentType.BOSSPIT_FOREST_CLIFF, "world/env/Bosspit_Forest_Cliff.atlas", false);
		addEnvironment(EnvironmentType.BOSSPIT_BONEYARD, "world/env/Bosspit_Boneyard.atlas", true);
		addEnvironment(EnvironmentType.RUNES, "world/env/Runes.atlas", false);
		addEnvironment(EnvironmentType.RUNE_SHRINE, "world/env/Rune_Shrine.atlas", false);
		addEnvironment(EnvironmentType.MYSTIC_CLOSET, "world/env/Mystic_Closet.atlas", false);

		addEnvironment(EnvironmentType.BOSSBATTLE_COMBAT_1, "world/env/BossBattle_Combat1.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE_COMBAT_2, "world/env/BossBattle_Combat2.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE_COMBAT_3, "world/env/BossBattle_Combat3.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE3_COMBAT_1, "world/env/BossBattle3_Combat1.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE3_COMBAT_2, "world/env/BossBattle3_Combat2.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE3_COMBAT_3, "world/env/BossBattle3_Combat3.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE4_COMBAT_1, "world/env/BossBattle4_Combat1.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE4_COMBAT_2, "world/env/BossBattle4_Combat2.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE4_COMBAT_3, "world/env/BossBattle4_Combat3.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE5_COMBAT_1, "world/env/BossBattle5_Combat1.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE5_COMBAT_2, "world/env/BossBattle5_Combat2.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE5_COMBAT_3, "world/env/BossBattle5_Combat3.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE6_COMBAT_1, "world/env/BossBattle6_Combat1.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE6_COMBAT_2, "world/env/BossBattle6_Combat2.atlas", true);
		addEnvironment(EnvironmentType.BOSSBATTLE6_COMBAT_3, "world/env/BossBattle6_Combat3.atlas", true);

		// Environment entities
		addEnvEntityDisplay(EnvEntityType.TOMB_ANGEL_TOMB.name())
		  .addLayer(new SpineDisplayData("world/units/hero_tomb_angel.atlas", "world/units/hero_tomb_angel.skel", getUnitScale(UnitType.TOMB_ANGEL) * 3.5f));
		// The usercontest skin entry is keyed "TOMB_ANGEL_TOMB_SKIN_TOMB_ANGEL_USERCONTEST" and
		// uses a multiplier of 2 instead of 3.5, so it is built at 0.99 × 2 = 1.98 rather than
		// 3.465.
		addEnvEntityDisplaySkin(EnvEntityType.TOMB_ANGEL_TOMB.name(), ItemType.SKIN_TOMB_ANGEL_USERCONTEST)
		  .addLayer(new SpineDisplayData("world/units/skins/hero_tomb_angel/usercontest.atlas", "world/units/skins/hero_tomb_angel/hero_tomb_angel_usercontest.skel", getUnitScale(UnitType.TOMB_ANGEL) * 2f));
		// VILE_BILE has no scale entry, so the puddle is built at plain 0.9.
		addEnvEntityDisplay(EnvEntityType.VILE_BILE_PUDDLE.name())
		  .addLayer(new SpineDisplayData("world/units/hero_vile_bile.atlas", "world/units/hero_vile_bile.skel", getUnitScale(UnitType.VILE_BILE)));
		// The snake uses a fixed 1.1 instead of the hydra's unit scale of 0.792, so it keeps that
		// size even if the hydra's scale entry changes.
		addEnvEntityDisplay(EnvEntityType.SNAKE.name(),                 "world/units/hero_snake_dragon.atlas",  "world/units/hero_snake_dragon_minion.skel", 1.1f);
		// The sea dragon skin goes through the skin overload, so getEnvEntityDisplay(SNAKE,
		// SKIN_HYDRA_SEA_DRAGON) finds it under "SNAKE_SKIN_HYDRA_SEA_DRAGON".
		addEnvEntityDisplaySkin(EnvEntityType.SNAKE.name(), ItemType.SKIN_HYDRA_SEA_DRAGON,           "world/units/skins/hero_snake_dragon/sea_dragon.atlas",                  "world/units/skins/hero_snake_dragon/hero_sea_dragon_minion.skel", 1.1f);
		// Fish, pie, chicken and jello are single static images from the understudy particle
		// atlas, built with the StaticDisplayData constructor that takes no rotation type.
		addEnvEntityDisplay(EnvEntityType.FISH.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Fish"));
		addEnvEntityDisplay(EnvEntityType.PIE.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Pie"));
		addEnvEntityDisplay(EnvEntityType.CHICKEN.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Chicken"));
		addEnvEntityDisplay(EnvEntityType.JELLO.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_apprentice.atlas", "Jello"));
		// Registered with no layers, so getEnvEntityDisplay returns an empty DisplayData for both
		// smoke test entities.
		addEnvEntityDisplay(EnvEntityType.SMOKE_TEST_RL.name());
		addEnvEntityDisplay(EnvEntityType.SMOKE_TEST_LR.name());
		addEnvEntityDisplay(EnvEntityType.ZOMBIE_ORGAN.name(),          "world/units/hero_zombie_squire.atlas",  "world/units/hero_zombie_squire.skel", 1.0f); 
		// The digital organ is its own EnvEntityType rather than a skin key, so
		// getEnvEntityDisplay reaches it only when asked for ZOMBIE_ORGAN_SKIN_DIGITAL itself. The
		// shadow assassin shadow entities below follow the same pattern.
		addEnvEntityDisplay(EnvEntityType.ZOMBIE_ORGAN_SKIN_DIGITAL.name(),          "world/units/skins/hero_zombie_squire/digital.atlas",  "world/units/skins/hero_zombie_squire/hero_zombie_squire_digital.skel", 1.0f);
		addEnvEntityDisplay(EnvEntityType.SHADOW_ASSASSIN_SHADOW.name(),"world/units/hero_shadow_assassin.atlas", "world/units/hero_shadow_assassin.skel", 1.05f);
		addEnvEntityDisplay(EnvEntityType.SHADOW_ASSASSIN_SHADOW_SKIN_WATCH.name(),"world/units/skins/hero_shadow_assassin/watch.atlas", "world/units/skins/hero_shadow_assassin/hero_shadow_assassin_watch.skel", 1.05f);
		addEnvEntityDisplay(EnvEntityType.SPOTLIGHT.name())
		  .addLayer(new StaticDisplayData("world/misc/misc.atlas", "spotlight"));
		// The giant plant entity uses the boss plant's files at the unit's 1.305 scale. The
		// colossus flag is built at 0.9 × 1.5 = 1.35, the colossus scale.
		addEnvEntityDisplay(EnvEntityType.GIANT_PLANT.name(),           "world/units/bosspit_giant_plant.atlas",  "world/units/bosspit_giant_plant.skel", getUnitScale(UnitType.NPC_GIANT_PLANT));
		addEnvEntityDisplay(EnvEntityType.COLOSSUS_FLAG.name(),         "world/units/bosspit_flag.atlas", "world/units/bosspit_flag.skel", getUnitScale(UnitType.NPC_GOLD_COLOSSUS));
		addEnvEntityDisplay(EnvEntityType.COLOSSUS_GOLD_PILE.name())
		  .addLayer(new StaticDisplayData("world/units/bosspit_gold_colossus.atlas", "pile_of_gold"));
		// The twister draws the storm dragon skeleton at a fixed 2.0, not at the dragon's 1.125
		// unit scale.
		addEnvEntityDisplay(EnvEntityType.STORM_DRAGON_TWISTER.name(),  "world/units/hero_storm_dragon.atlas", "world/units/hero_storm_dragon.skel", 2.0f);
		addEnvEntityDisplay(EnvEntityType.UNICORGI_RAINBOW.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_unicorgi.atlas", "rainbow_arch"));
		// The goat uses the genie skeleton at one and a half times the genie scale: 0.855 × 1.5 =
		// 1.2825.
		addEnvEntityDisplay(EnvEntityType.GENIE_GOAT.name())
		  .addLayer(new SpineDisplayData("world/units/hero_genie.atlas", "world/units/hero_genie.skel", getUnitScale(UnitType.GENIE) * 1.5f));
		
		// Both wolf entities use the same atlas, skeleton and scale, 0.9 × 0.85 = 0.765. Each skin
		// below is registered for both of them, so neither falls back to base art when the skin is
		// worn.
		addEnvEntityDisplay(EnvEntityType.SNIPER_WOLF_WOLF.name())
		  .addLayer(new SpineDisplayData("world/units/hero_sniper_wolf.atlas", "world/units/hero_sniper_wolf.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		addEnvEntityDisplay(EnvEntityType.SNIPER_WOLF_VICTORY_WOLF.name())
		  .addLayer(new SpineDisplayData("world/units/hero_sniper_wolf.atlas", "world/units/hero_sniper_wolf.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		
		addEnvEntityDisplaySkin(EnvEntityType.SNIPER_WOLF_WOLF.name(), ItemType.SKIN_SNIPER_WOLF_DANCER)
		  .addLayer(new SpineDisplayData("world/units/skins/hero_sniper_wolf/dancer.atlas", "world/units/hero_sniper_wolf.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		addEnvEntityDisplaySkin(EnvEntityType.SNIPER_WOLF_VICTORY_WOLF.name(), ItemType.SKIN_SNIPER_WOLF_DANCER)
		  .addLayer(new SpineDisplayData("world/units/skins/hero_sniper_wolf/dancer.atlas", "world/units/hero_sniper_wolf.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		
		addEnvEntityDisplaySkin(EnvEntityType.SNIPER_WOLF_WOLF.name(), ItemType.SKIN_SNIPER_WOLF_ASTRAL_SPIRIT)
		  .addLayer(new SpineDisplayData("world/units/skins/hero_sniper_wolf/astral_spirit.atlas", "world/units/skins/hero_sniper_wolf/hero_sniper_wolf_astral_spirit.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		addEnvEntityDisplaySkin(EnvEntityType.SNIPER_WOLF_VICTORY_WOLF.name(), ItemType.SKIN_SNIPER_WOLF_ASTRAL_SPIRIT)
		  .addLayer(new SpineDisplayData("world/units/skins/hero_sniper_wolf/astral_spirit.atlas", "world/units/skins/hero_sniper_wolf/hero_sniper_wolf_astral_spirit.skel", getUnitScale(UnitType.SNIPER_WOLF)));
		
		// These scene decoration entities are registered with no layers, so lookups return empty
		// entries rather than NULL_DATA.
		addEnvEntityDisplay(EnvEntityType.ALLEY_EYE_BLUE.name());
		addEnvEntityDisplay(EnvEntityType.ALLEY_EYE_GREEN.name());
		addEnvEntityDisplay(EnvEntityType.ALLEY_EYE_YELLOW.name());
		addEnvEntityDisplay(EnvEntityType.ALLEY_LIGHT_RAY.name());
		addEnvEntityDisplay(EnvEntityType.TAVERN_DUST.name());
		addEnvEntityDisplay(EnvEntityType.MARINA_BOATS.name());
		addEnvEntityDisplay(EnvEntityType.MARINA_FRONT_BOAT.name());
		addEnvEntityDisplay(EnvEntityType.SEAGULLS.name());

		// The tentacles are the kraken king skeleton at 0.9 × 1.3 = 1.17. The mechalord versions
		// are separate entity types rather than skin keys, built at the same scale from the skin's
		// files.
		addEnvEntityDisplay(EnvEntityType.KRAKEN_KING_TENTACLE_1.name())
		  .addLayer(new SpineDisplayData("world/units/hero_kraken_king.atlas", "world/units/hero_kraken_king.skel", getUnitScale(UnitType.KRAKEN_KING)));
		addEnvEntityDisplay(EnvEntityType.KRAKEN_KING_TENTACLE_3.name())
		  .addLayer(new SpineDisplayData("world/units/hero_kraken_king.atlas", "world/units/hero_kraken_king.skel", getUnitScale(UnitType.KRAKEN_KING)));
		addEnvEntityDisplay(EnvEntityType.KRAKEN_KING_MECHALORD_TENTACLE_1.name())
		  .addLayer(new SpineDisplayData("world/units/skins/hero_kraken_king/mechalord.atlas", "world/units/skins/hero_kraken_king/hero_kraken_king_mechalord.skel", getUnitScale(UnitType.KRAKEN_KING)));
		addEnvEntityDisplay(EnvEntityType.KRAKEN_KING_MECHALORD_TENTACLE_3.name())
		  .addLayer(new SpineDisplayData("world/units/skins/hero_kraken_king/mechalord.atlas", "world/units/skins/hero_kraken_king/hero_kraken_king_mechalord.skel", getUnitScale(UnitType.KRAKEN_KING)));
		addEnvEntityDisplay(EnvEntityType.SPIDER_QUEEN_COCOON.name())
		  .addLayer(new SpineDisplayData("world/units/hero_spider_queen.atlas", "world/units/hero_spider_queen.skel", getUnitScale(UnitType.SPIDER_QUEEN)));
		// The silk rope passes PlayMode.NORMAL, which in libGDX plays an animation once instead of
		// repeating it; the other animated layers in this class use LOOP or REVERSED.
		addEnvEntityDisplay(EnvEntityType.SPIDER_QUEEN_STRING.name())
		  .addLayer(new AnimatedDisplayData("world/particles/hero_spider_queen.atlas", "silkRope_init", RotationType.NONE, 0.03f, 4f, 1.1f, Animation.PlayMode.NORMAL));
		addEnvEntityDisplay(EnvEntityType.SILENT_SPIRIT_WALL.name())
		  .addLayer(new StaticDisplayData("world/particles/hero_silent_spirit.atlas", "skill1_still_ext"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_BACKGROUND.name())
		  .addLayer(new StaticDisplayData("world/units/hero_dungeon_man.atlas", "open_trap_background"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_FOREGROUND.name())
		  .addLayer(new StaticDisplayData("world/units/hero_dungeon_man.atlas", "open_trap_foreground"));
		// The dungeon door, like its mastery and mecha versions, is a Spine skeleton at a fixed
		// 4.0. Its background and foreground pieces are static images from the same atlas.
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR.name())
		  .addLayer(new SpineDisplayData("world/units/hero_dungeon_man.atlas", "world/units/hero_dungeon_man.skel", 4.0f));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_BACKGROUND_MASTERY.name())
		  .addLayer(new StaticDisplayData("world/units/skins/hero_dungeon_man/mastery.atlas", "open_trap_background"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_FOREGROUND_MASTERY.name())
		  .addLayer(new StaticDisplayData("world/units/skins/hero_dungeon_man/mastery.atlas", "open_trap_foreground"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_MASTERY.name())
		  .addLayer(new SpineDisplayData("world/units/skins/hero_dungeon_man/mastery.atlas", "world/units/skins/hero_dungeon_man/hero_dungeon_man_mastery.skel", 4.0f));
		  addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_BACKGROUND_MECHA.name())
		  .addLayer(new StaticDisplayData("world/units/skins/hero_dungeon_man/mecha.atlas", "open_trap_background"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_FOREGROUND_MECHA.name())
		  .addLayer(new StaticDisplayData("world/units/skins/hero_dungeon_man/mecha.atlas", "open_trap_foreground"));
		addEnvEntityDisplay(EnvEntityType.DUNGEON_MAN_DOOR_MECHA.name())
		  .addLayer(new SpineDisplayData("world/units/skins/hero_dungeon_man/mecha.atlas", "world/units/skins/hero_dungeon_man/hero_dungeon_man_mecha_man.skel", 4.0f));
		// NPC_PLAGUE_SKULKER has a shadow but no scale entry, so the corpse is built at 0.9.
		addEnvEntityDisplay(EnvEntityType.PLAGUE_SKULKER_CORPSE.name())
		  .addLayer(new SpineDisplayData("world/units/monster_plague_skulker.atlas", "world/units/monster_plague_skulker.skel", getUnitScale(UnitType.NPC_PLAGUE_SKULKER)));
		// The banner uses the dragon slayer's scale, 0.9 × 0.45 = 0.405. It also has its own
		// environment-entity shadow, which is not multiplied by this scale.
		addEnvEntityDisplay(EnvEntityType.DRAGON_SLAYER_BANNER.name())
		  .addLayer(new SpineDisplayData("world/units/hero_dragon_slayer.atlas", "world/units/hero_dragon_slayer.skel", getUnitScale(UnitType.DRAGON_SLAYER)));
		addEnvEntityDisplay(EnvEntityType.DRAGON_SLAYER_BANNER_UNICORN.name())
		  .addLayer(new SpineDisplayData("world/units/skins/hero_dragon_slayer/unicorn.atlas", "world/units/skins/hero_dragon_slayer/hero_dragon_slayer_unicorn.skel", getUnitScale(UnitType.DRAGON_SLAYER)));
		
		// Both mole skill entities are built at 0.9 × 0.6 = 0.54, and each has an unscaled entity
		// shadow.
		addEnvEntityDisplay(EnvEntityType.DIGGER_MOLE_SKILL2.name())
		  .addLayer(new SpineDisplayData("world/units/hero_digger_mole.atlas", "world/units/hero_digger_mole.skel", getUnitScale(UnitType.DIGGER_MOLE)));
		addEnvEntityDisplay(EnvEntityType.DIGGER_MOLE_SKILL3.name())
		  .addLayer(new SpineDisplayData("world/units/hero_digger_mole.atlas", "world/units/hero_digger_mole.skel", getUnitScale(UnitType.DIGGER_MOLE)));
		
		// The sand foreground and background use the same skeleton and scale and differ only by
		// key.
		addEnvEntityDisplay(EnvEntityType.NPC_ANUBIS_DRAGON_SAND_FOREGROUND.name())
		  .addLayer(new SpineDisplayData("world/units/monster_anubis_dragon.atlas", "world/units/monster_anubis_dragon.skel", getUnitScale(UnitType.NPC_ANUBIS_DRAGON)));
		addEnvEntityDisplay(EnvEntityType.NPC_ANUBIS_DRAGON_SAND_BACKGROUND.name())
		  .addLayer(new SpineDisplayData("world/units/monster_anubis_dragon.atlas", "world/units/monster_anubis_dragon.skel", getUnitScale(UnitType.NPC_ANUBIS_DRAGON)));
		addEnvEntityDisplay(EnvEntityType.NPC_ABYSS_DRAGON_RAIN.name()).
		  addLayer(new SpineDisplayData("world/units/monster_blue_dragon.atlas", "world/units/monster_blue_dragon.skel", getUnitScale(UnitType.NPC_ABYSS_DRAGON)));
		// The boss versions are built at 0.9 × 1.1 = 0.99.
		addEnvEntityDisplay(EnvEntityType.NPC_BOSS_ANUBIS_DRAGON_SAND_FOREGROUND.name())
		  .addLayer(new SpineDisplayData("world/units/monster_boss_anubis_dragon.atlas", "world/units/monster_boss_anubis_dragon.skel", getUnitScale(UnitType.NPC_BOSS_ANUBIS_DRAGON)));
		addEnvEntityDisplay(EnvEntityType.NPC_BOSS_ANUBIS_DRAGON_SAND_BACKGROUND.name())
		  .addLayer(new SpineDisplayData("world/units/monster_boss_anubis_dragon.atlas", "world/units/monster_boss_anubis_dragon.skel", getUnitScale(UnitType.NPC_BOSS_ANUBIS_DRAGON)));
		addEnvEntityDisplay(EnvEntityType.ABYSS_DRAGON_RAIN.name()).
		  addLayer(new SpineDisplayData("world/units/hero_abyss_dragon.atlas", "world/units/hero_abyss_dragon.skel", getUnitScale(UnitType.ABYSS_DRAGON)));
		addEnvEntityDisplay(EnvEntityType.NPC_BOSS_ABYSS_DRAGON_RAIN.name()).
		  addLayer(new SpineDisplayData("world/units/monster_boss_abyss_dragon.atlas", "world/units/monster_boss_abyss_dragon.skel", getUnitScale(UnitType.NPC_BOSS_ABYSS_DRAGON)));	
		// SPINE UI
		addSpineUI(SpineUIType.MAIN_FLAG,           "world/ui/ui_main.atlas",             "world/ui/ui_main_flag.skel");
		addSpineUI(SpineUIType.MAIN_CAMPAIGN,       "world/ui/ui_main.atlas",             "world/ui/ui_main_campaign.skel");
		addSpineUI(SpineUIType.MAIN_EVENTS,         "world/ui/ui_main.atlas",          "world/ui/ui_main_events.skel");
		addSpineUI(SpineUIType.MAIN_FIGHTPIT,       "world/ui/ui_main.atlas",          "world/ui/ui_main_fightpit.skel");
		addSpineUI(SpineUIType.MAIN_GUILDS,       "world/ui/ui_main.atlas",          "world/ui/ui_main_guilds.skel");
		addSpineUI(SpineUIType.MAIN_TRADER,         "world/ui/ui_main.atlas",          "world/ui/ui_main_trader.skel");
		addSpineUI(SpineUIType.MAIN_CHALLENGES,     "world/ui/ui_main.atlas",             "world/ui/ui_main_challenges.skel");
		addSpineUI(SpineUIType.MAIN_SUMMIT,         "world/ui/ui_main.atlas",             "world/ui/ui_main_summit.skel");
		addSpineUI(SpineUIType.MAIN_EXPEDITIONS,    "world/ui/ui_main.atlas",          "world/ui/ui_main_expedition.skel");
		addSpineUI(SpineUIType.MAIN_BOSS_PIT,    "world/ui/ui_main.atlas",          "world/ui/ui_main_boss_pit.skel");
	}


    /**
     * The single write path into ALL_DATA. A repeated key logs a warning and the new object
     * replaces the old one, so the last registration for a key wins. References to the old object
     * held elsewhere stay usable but are no longer returned by lookups.
     */
    private static void addDisplayDataBase(String key, DisplayData toAdd) {
        if (ALL_DATA.containsKey(key)) {
            LOG.warn("DisplayData key is being overwritten: " + key);
        }
        ALL_DATA.put(key, toAdd);
    }

    /**
     * Creates and registers an empty entry and returns that same object. Chained addLayer calls
     * therefore fill the stored entry directly, and a layer added later through the returned
     * reference also shows up in lookups.
     */
    public static DisplayData addEnvEntityDisplay(String key) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(key, toAdd);
        return toAdd;
    }

    /**
     * The two strings are forwarded to SpineDisplayData unchanged and in order. Every call in this
     * class passes the .atlas path first and the .skel path second, the same order addUnit uses.
     */
    public static DisplayData addEnvEntityDisplay(String key, String skeletonPath, String atlasPath, float displayScale) {
        return addEnvEntityDisplay(key).addLayer(new SpineDisplayData(skeletonPath, atlasPath, displayScale));
    }

    /**
     * Registers under key + "_" + skin name, the same format getEnvEntityDisplay builds, and
     * returns the new empty entry so layers can be chained on. skinType must be non-null because
     * its name is read.
     */
    public static DisplayData addEnvEntityDisplaySkin(String key, ItemType skinType) {
        return addEnvEntityDisplay(key + "_" + skinType.name());
    }

    /**
     * Takes the same argument order as the unskinned overload, with the atlas path first. For
     * SNAKE with SKIN_HYDRA_SEA_DRAGON the key becomes "SNAKE_SKIN_HYDRA_SEA_DRAGON".
     */
    public static DisplayData addEnvEntityDisplaySkin(String key, ItemType skinType, String skeletonPath, String atlasPath, float displayScale) {
        return addEnvEntityDisplaySkin(key, skinType).addLayer(new SpineDisplayData(skeletonPath, atlasPath, displayScale));
    }

    /**
     * Stores the four numbers exactly as given. Unlike addUnitShadow, nothing is multiplied by a
     * scale, so entity shadows are in absolute units. A repeated type silently replaces its
     * previous shadow.
     */
    public static void addEnvEntityShadow(EnvEntityType type, String positionSlot, float offsetY, float scaleX, float scaleY, float skew) {
        SHADOW_DATA.put(type.name(), new ShadowData(positionSlot, offsetY, scaleX, scaleY, skew));
    }


    /**
     * Registers an empty environment entry and returns it. The two-path overload relies on this
     * and adds its layers to the returned object after it is already in the map.
     */
    public static DisplayData addEnvironment(EnvironmentType type) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(type.name(), toAdd);
        return toAdd;
    }

    /**
     * Background-only shorthand; it delegates with addForeground set to false.
     */
    public static DisplayData addEnvironment(EnvironmentType type, String backgroundPath) {
        return addEnvironment(type, backgroundPath, false);
    }

    /**
     * Always adds exactly two layers, background then foreground, each from its own path, so
     * expeditions can combine art from two chapters. They are labelled with the fixed names
     * "background" and "foreground" and tied to the BACKGROUND and FOREGROUND render groups.
     */
    public static DisplayData addEnvironment(EnvironmentType type, String backgroundPath, String foregroundPath) {
        DisplayData toAdd = addEnvironment(type);
        toAdd.sortedDisplays.add(new LayeredDisplayData(backgroundPath, "background", RenderGroupType.BACKGROUND));
        toAdd.sortedDisplays.add(new LayeredDisplayData(foregroundPath, "foreground", RenderGroupType.FOREGROUND));
        return toAdd;
    }

    /**
     * Builds the layers first and registers afterwards. The background layer always comes first,
     * and the foreground layer, when requested, reads the same atlas under the name "foreground".
     * With addForeground false, the environment has a single layer.
     */
    public static DisplayData addEnvironment(EnvironmentType type, String path, boolean addForeground) {
        DisplayData toAdd = new DisplayData();
        toAdd.sortedDisplays.add(new LayeredDisplayData(path, "background", RenderGroupType.BACKGROUND));
        if (addForeground) {
            toAdd.sortedDisplays.add(new LayeredDisplayData(path, "foreground", RenderGroupType.FOREGROUND));
        }
        addDisplayDataBase(type.name(), toAdd);
        return toAdd;
    }

    /**
     * Creates and registers an empty projectile entry and returns it. Many projectiles stop here
     * with no layers, and lookups then return this empty object rather than NULL_DATA.
     */
    public static DisplayData addProjectile(String key) {
        DisplayData toAdd = new DisplayData();
        addDisplayDataBase(key, toAdd);
        return toAdd;
    }

    /**
     * Adds one StaticDisplayData built from the atlas path, the second string and the rotation
     * type; used for non-animated projectiles.
     */
    public static DisplayData addProjectile(String key, String atlasPath, String path, RotationType rotationType) {
        return addProjectile(key).addLayer(new StaticDisplayData(atlasPath, path, rotationType));
    }

    /**
     * Builds the skin key as projectile name + "_" + skin name, the format getProjectileDisplay
     * looks for. Called on its own, it leaves the skin entry with no layers, which
     * getProjectileDisplay treats as absent, falling back to the base entry.
     */
    public static DisplayData addProjectileSkin(String key, ItemType skinType) {
        return addProjectile(key + "_" + skinType.name());
    }

    /**
     * Equivalent to addProjectileSkin(key, skinType) followed by one static layer; it builds the
     * same key directly.
     */
    public static DisplayData addProjectileSkin(String key, ItemType skinType, String atlasPath, String path, RotationType rotationType) {
        return addProjectile(key + "_" + skinType.name()).addLayer(new StaticDisplayData(atlasPath, path, rotationType));
    }

    /**
     * UI skeletons are always built at scale 1, with no GLOBAL_SCALE factor. As with the entity
     * overloads, callers pass the atlas path first, and the strings reach SpineDisplayData in the
     * order received.
     */
    public static DisplayData addSpineUI(SpineUIType uiType, String skeletonPath, String atlasPath) {
        DisplayData toAdd = new DisplayData();
        toAdd.sortedDisplays.add(new SpineDisplayData(skeletonPath, atlasPath, 1f));
        addDisplayDataBase(uiType.name(), toAdd);
        return toAdd;
    }

    /**
     * Keys the entry by type.name() and reads the scale from getUnitScale, so UNIT_SCALING must
     * already be filled when this is called.
     */
    public static void addUnit(UnitType type, String atlasPath, String skeletonPath, String path) {
        addUnit(type.name(), atlasPath, skeletonPath, path, getUnitScale(type));
    }

    /**
     * Builds one DisplayData from the fourth string and adds a single SpineDisplayData, the form
     * that getSpineDisplayData requires. The scale is passed in rather than looked up, which lets
     * a string key such as GIANT_PLANT_STAGE2_KEY borrow another type's scale.
     */
    public static void addUnit(String key, String atlasPath, String skeletonPath, String path, float displayScale) {
        DisplayData toAdd = new DisplayData(path);
        toAdd.sortedDisplays.add(new SpineDisplayData(atlasPath, skeletonPath, displayScale));
        addDisplayDataBase(key, toAdd);
    }

    /**
     * Multiplies all four numbers by the unit's scale, so a shadow grows with its unit. For
     * example, NINJA_DWARF has a scale of 0.9 × 0.95 = 0.855, so 20, 22, 0.85 and 0.9 become 17.1,
     * 18.81, 0.72675 and 0.7695. The slot name is stored unscaled and may be null, as it is for
     * HYDRA.
     */
    public static void addUnitShadow(UnitType type, String positionSlot, float offsetY, float scaleX, float scaleY, float skew) {
        float scale = getUnitScale(type);
        SHADOW_DATA.put(type.name(), new ShadowData(positionSlot, offsetY * scale, scaleX * scale, scaleY * scale, skew * scale));
    }

    /**
     * Skins reuse the base type's scale, so a skin cannot be sized differently through this
     * method. The key is type name + "_" + skin name, the same string that getUnitDisplay(type,
     * skin) builds.
     */
    public static void addUnitSkin(UnitType type, ItemType skin, String atlasPath, String skeletonPath, String path) {
        addUnit(type.name() + "_" + skin.name(), atlasPath, skeletonPath, path, getUnitScale(type));
    }

    /**
     * Maps three bosses at levels 0 to 2 to a battle background. Each switch has no default, so an
     * unmatched level drops out of its if, and anything unmatched (another boss, level 3 or a
     * negative level) reaches the final return. For example, NPC_GIANT_PLANT at level 1 gives
     * BOSSPIT_FOREST_CLIFF, and at level 5 gives CH11_COMBAT_SM.
     */
    public static EnvironmentType getBossPitEnvironmentType(UnitType bossType, int level) {
        if (bossType == UnitType.NPC_EVIL_WIZARD) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH1_COMBAT_SM;
                case 1:
                    return EnvironmentType.CH7_COMBAT_3;
                case 2:
                    return EnvironmentType.CH7_COMBAT_4;
            }
        }
        if (bossType == UnitType.NPC_GIANT_PLANT) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH4_COMBAT_4;
                case 1:
                    return EnvironmentType.BOSSPIT_FOREST_CLIFF;
                case 2:
                    return EnvironmentType.CH2_COMBAT_SM;
            }
        }
        if (bossType == UnitType.NPC_GOLD_COLOSSUS) {
            switch (level) {
                case 0:
                    return EnvironmentType.CH4_COMBAT_1;
                case 1:
                    return EnvironmentType.BOSSPIT_BONEYARD;
                case 2:
                    return EnvironmentType.CH3_COMBAT_4;
            }
        }

        // The result for any boss type or level not matched above.
        return EnvironmentType.CH11_COMBAT_SM;
    }

    /**
     * Returns a fixed per-type multiplier: 1 for the three listed units, 1.05 for SNAP_DRAGON, 1.5
     * for FAITH_HEALER and 1.2 for every other type. No unit scale or GLOBAL_SCALE enters the
     * result.
     */
    public static float getCastingScaleMultiplier(UnitType type) {
        switch (type) {
            case CRIMSON_WITCH:
            case SHADOW_ASSASSIN:
            case AQUATIC_MAN:
                return 1.f;
            case SNAP_DRAGON:
                return 1.05f;
            case FAITH_HEALER:
                return 1.5f;
            default:
                return 1.2f;
        }
    }

    /**
     * Never returns null; a missing key yields the shared empty NULL_DATA. Callers that need to
     * tell a miss from a real entry must compare against NULL_DATA or check for layers.
     */
    public static DisplayData getDisplayData(String key) {
        DisplayData toReturn = ALL_DATA.get(key);
        if (toReturn == null) {
            toReturn = NULL_DATA;
        }
        return toReturn;
    }

    /**
     * Tries the skinned key only when a real skin is given, meaning not null and not DEFAULT.
     * Because getDisplayData never returns null, the size test is what decides: a skin entry with
     * at least one layer wins, and a missing or layerless one falls back to the plain type entry.
     * For example, SNAKE with SKIN_HYDRA_SEA_DRAGON returns the sea dragon skeleton.
     */
    public static DisplayData getEnvEntityDisplay(EnvEntityType type, ItemType skinType) {
        if (skinType != null && skinType != ItemType.DEFAULT) {
            DisplayData toReturn = getDisplayData(type.name() + "_" + skinType.name());
            if (toReturn != null && toReturn.sortedDisplays.size > 0) {
                return toReturn;
            }
        }
        return getDisplayData(type.name());
    }

    /**
     * A plain key lookup; an environment that was never registered gives NULL_DATA.
     */
    public static DisplayData getEnvironmentDisplay(EnvironmentType type) {
        return getDisplayData(type.name());
    }

    /**
     * Returns GLOBAL_SCALE times a fixed height for the listed types, without the per-unit
     * UNIT_SCALING factor. For example, MOON_DRAKE gives 375 × 0.9 = 337.5, SAVAGE_CUTIE about
     * 385.71 and CRIMSON_WITCH 45. Any type not listed returns GLOBAL_SCALE itself, 0.9, not zero.
     */
    public static float getFlyingHeight(UnitType type) {
        float globalScale = GLOBAL_SCALE;
        switch (type) {
            case SAVAGE_CUTIE:
                return 428.57144f * globalScale;
            case STORM_DRAGON:
                return 285.7143f * globalScale;
            case CRIMSON_WITCH:
                return 50f * globalScale;
            case NPC_STONE_IMP:
            case NPC_FIRE_IMP:
            case MOON_DRAKE:
                return 375f * globalScale;
            case NPC_KING_IMP:
                return 250f * globalScale;
            case NPC_UMLAUT_THE_FIFTH_FIRST:
            case NPC_BOSS_UMLAUT_THE_FIFTH_FIRST:
                return 180f * globalScale;
            case NPC_EVIL_WIZARD:
                return 142.85715f * globalScale;
            default:
                return globalScale;
        }
    }

    /**
     * A coffin gets a fixed 2.2 regardless of its unit type. Otherwise the size comes from
     * getTempleUiScale for the unit's data type, not its costume.
     */
    public static float getMaxTempleUiScale(Unit unit) {
        if (unit.isCoffin()) {
            float scale = 2.2f;
            return scale;
        }

        return getTempleUiScale(unit.getData().getType());
    }

    /**
     * The skin lookup works as in getEnvEntityDisplay: a skin entry with layers wins, and
     * otherwise the unskinned path runs. On that path UNIT UNDERSTUDY_0 never reads its own empty
     * entry, and every other type goes through getDisplayData, which yields NULL_DATA for unknown
     * names.
     */
    public static DisplayData getProjectileDisplay(ProjectileType type, ItemType skinType) {
        if (skinType != null && skinType != ItemType.DEFAULT) {
            DisplayData toReturn = getDisplayData(type.name() + "_" + skinType.name());
            if (toReturn != null && toReturn.sortedDisplays.size > 0) {
                return toReturn;
            }
        }
        switch (type) {
            case UNDERSTUDY_0:
                // picks one of the three understudy props at random
                switch (MathUtils.random(2)) {
                    // libGDX MathUtils.random(2) returns 0, 1 or 2 inclusive, so each prop has a
                    // one-in-three chance, and 2 lands in default and gives the cactus. Every call
                    // picks again, so repeated lookups for the same projectile can return
                    // different props.
                    case 0:
                        return UNDERSTUDY_FRYING_PAN;
                    case 1:
                        return UNDERSTUDY_CLUB;
                    default:
                        return UNDERSTUDY_CACTUS;
                }
            default:
                return getDisplayData(type.name());
        }
    }

    /**
     * Looks up the entity's shadow by enum name. A miss logs a warning on every call and returns
     * the shared DEFAULT_SHADOW. Entity types other than those passed to addEnvEntityShadow always
     * take the default.
     */
    public static ShadowData getShadowData(EnvEntityType type) {
        ShadowData toReturn = SHADOW_DATA.get(type.name());
        if (toReturn == null) {
            LOG.warn("No shadow found for " + type + ", using the default");
            toReturn = DEFAULT_SHADOW;
        }
        return toReturn;
    }

    /**
     * The same lookup for units, in the same map. A unit type without an addUnitShadow call, such
     * as NPC_GENIE_COW, logs a warning each time and gets DEFAULT_SHADOW, whose numbers are not
     * scaled to the unit.
     */
    public static ShadowData getShadowData(UnitType type) {
        ShadowData toReturn = SHADOW_DATA.get(type.name());
        if (toReturn == null) {
            LOG.warn("No shadow found for " + type + ", using the default");
            toReturn = DEFAULT_SHADOW;
        }
        return toReturn;
    }

    /**
     * Returns null for anything that is not a Unit, including null, since instanceof is false for
     * null. For a unit it uses the data type rather than any costume, and reads followSlot from
     * that type's shadow, or from DEFAULT_SHADOW when none is registered.
     */
    public static String getShadowFollowSlot(Entity entity) {
        if (!(entity instanceof Unit)) {
            return null;
        }

        return getShadowData(((Unit) entity).getData().getType()).followSlot;
    }

    /**
     * Accepts only entries whose first layer is a SpineDisplayData; any later layers are ignored.
     * For null, for empty data such as NULL_DATA, or for a non-Spine first layer, it logs a
     * warning and returns null, so callers must check for null.
     */
    public static SpineDisplayData getSpineDisplayData(DisplayData data) {
        if (data == null || data.sortedDisplays.size == 0 || !(data.sortedDisplays.get(0) instanceof SpineDisplayData)) {
            LOG.warn("Format should be a single SpineDisplayData: " + new Throwable());
            return null;
        }

        return (SpineDisplayData) data.sortedDisplays.get(0);
    }

    /**
     * For a type never registered through addUnit, getUnitDisplay yields NULL_DATA, and this
     * method returns null after a warning.
     */
    public static SpineDisplayData getSpineDisplayData(UnitType type) {
        return getSpineDisplayData(getUnitDisplay(type));
    }

    /**
     * The listed types get fixed sizes that bypass the dragon check, so SNAP_DRAGON gets 1.9
     * whatever UnitStats.isDragon says. Every other type gets 1.8 if isDragon is true and 2.1
     * otherwise.
     */
    public static float getTempleUiScale(UnitType type) {
        switch (type) {
            case SNAP_DRAGON:
                return 1.9f;
            case DRUIDINATRIX:
            case SAVAGE_CUTIE:
                return 2.0f;
            case GROOVY_DRUID:
                return 2.0f;
            case DARK_HORSE:
                return 1.9f;
            case MINOTAUR:
                return 1.8f;
            case DARK_DRACUL:
                return 1.8f;
            case FAITH_HEALER:
                return 2.65f;
            default:
                if (UnitStats.isDragon(type)) {
                    return 1.8f;
                } else {
                    return 2.1f;
                }
        }
    }

    /**
     * Scales the temple size by 0.75. FAITH_HEALER gives 2.65 × 0.75 = 1.9875, an unlisted dragon
     * gives 1.8 × 0.75 = 1.35, and an unlisted non-dragon gives 2.1 × 0.75 = 1.575.
     */
    public static float getTitanEntityScale(UnitType type) {
        return getTempleUiScale(type) * 0.75f;
    }

    public static DisplayData getUIDisplay(SpineUIType type) {
        return getDisplayData(type.name());
    }

    public static DisplayData getUnitDisplay(UnitType type) {
        return getDisplayData(type.name());
    }

    /**
     * Unlike the projectile and entity lookups, there is no fallback here: a skin without a
     * registered entry yields NULL_DATA rather than the base unit. Only ItemType.DEFAULT selects
     * the base entry, so callers must pass DEFAULT, not null, for the unskinned look, because a
     * null skin reaches skin.name().
     */
    public static DisplayData getUnitDisplay(UnitType type, ItemType skin) {
        if (skin == ItemType.DEFAULT) {
            return getDisplayData(type.name());
        }
        return getDisplayData(type.name() + "_" + skin.name());
    }

    /**
     * Multiplies GLOBAL_SCALE by the type's UNIT_SCALING entry, or returns GLOBAL_SCALE when there
     * is none. The arithmetic is in float, so results such as FAITH_HEALER's 0.9 × 0.52 = 0.468
     * are approximate; CLAW_MAN has no entry and gets 0.9. Registrations store the result, so
     * later table changes do not reach entries already built.
     */
    public static float getUnitScale(UnitType type) {
        float globalScale = GLOBAL_SCALE;
        if (UNIT_SCALING.containsKey(type)) {
            return globalScale * UNIT_SCALING.get(type);
        }
        return globalScale;
    }

    /**
     * Installs a custom animation name mapping for the listed types only. The switch has no
     * default, so any other type leaves aniElement's mapping untouched. PCH_ANUBIS_DRAGON gets the
     * anubis mapping, while NPC_ANUBIS_DRAGON is not listed.
     */
    public static void initAnimMapping(UnitType type, AnimationElement aniElement) {
        switch (type) {
            case PCH_ANUBIS_DRAGON:
                aniElement.setAnimMapping(new AnubisDragonAnimMapping());
                break;
            case BURNT_ONE:
                aniElement.setAnimMapping(new BurntOneAnimMapping());
                break;
            case DOPPELGANGER:
                aniElement.setAnimMapping(new DoppelgangerAnimMapping());
                break;
            case PLANT_SOUL:
                aniElement.setAnimMapping(new PlantSoulAnimMapping());
                break;
            case DEMON_TOTEM:
                aniElement.setAnimMapping(new DemonTotemAnimMapping());
                break;
            case TOMB_ANGEL:
                aniElement.setAnimMapping(new TombAngelAnimMapping());
                break;
            case UNRIPE_MYTHOLOGY:
                aniElement.setAnimMapping(new UnripeMythologyAnimMapping());
                break;
            case WEREDRAGON:
                aniElement.setAnimMapping(new WeredragonAnimMapping());
                break;
            case ZOMBIE_SQUIRE:
                aniElement.setAnimMapping(new ZombieSquireAnimMapping());
                break;
            case NPC_KING_IMP:
                aniElement.setAnimMapping(new NpcKingImpAnimMapping());
                break;
            case NPC_GOLD_COLOSSUS:
                aniElement.setAnimMapping(new ColossusAnimMapping());
                break;
            case NPC_GIANT_PLANT:
                aniElement.setAnimMapping(new BossPlantAnimMapping());
                break;
            case SHADOW_ASSASSIN:
                aniElement.setAnimMapping(new ShadowAssassinAnimMapping());
                break;
            case DRAGON_SLAYER:
                aniElement.setAnimMapping(new DragonSlayerAnimMapping());
                break;
            case DRAGON_LADY:
                aniElement.setAnimMapping(new DragonLadyAnimMapping());
                break;
            case DRUIDINATRIX:
                aniElement.setAnimMapping(new DruidinatrixAnimMapping());
                break;
            case GROOVY_DRUID:
                aniElement.setAnimMapping(new GroovyDruidAnimMapping());
                break;
            case KARAOKE_KING:
                aniElement.setAnimMapping(new KaraokeKingAnimMapping());
                break;
            case KRAKEN_KING:
                aniElement.setAnimMapping(new KrakenKingAnimMapping());
                break;
            case VILE_BILE:
                aniElement.setAnimMapping(new VileBileAnimMapping());
                break;
            case LAST_DEFENDER:
                aniElement.setAnimMapping(new LastDefenderAnimMapping());
                break;
        }
    }

    /** Sets the animation mix times for the display of the given unit, based on its costume or unit type. */
    public static void initMixData(Unit unit, AnimationStateData data) {
        // A unit wearing a costume uses the costume's UnitType for the mix rules below, so it
        // blends animations like the unit it is dressed as.
        UnitType typeToUse;
        if (unit.isWearingCostume()) {
            typeToUse = unit.getCostume();
        } else {
            typeToUse = unit.getData().getType();
        }

        switch (typeToUse) {
        // The giant plant sets a 0.1 default. While the scene's BOSS_STAGE value is below 2,
        // meaning stages 0 and 1, it also forces zero-length mixes between the listed bite and
        // spew animation pairs, so those transitions cut instantly. From stage 2 onward only the
        // 0.1 default is set, and the stage is read only when this method runs.
        case NPC_GIANT_PLANT:
        	data.setDefaultMix(.1f);
        	if (unit.getScene().getSceneInt(SceneInt.BOSS_STAGE) < 2) {
        		data.setMix("bite_attack1", "bite_attack2", 0f);
        		data.setMix("bite_attack_swallow", "bite_attack_pullback_to_pot", 0f);
        		data.setMix("bite_attack_pullback", "bite_attack_pullback_to_pot", 0f);
        		data.setMix("idle_special", "spew_poison", 0f);
        	}
        	break;
        // RAGING_REVENANT sets nothing, so the AnimationStateData keeps whatever default and pair
        // mixes it already holds.
        case RAGING_REVENANT:
        	break;
        // SPIKEY_DRAGON, and NPC_ANT below, set only specific pairs and, unlike the default
        // branch, no default mix, so their other transitions keep the data's existing default.
        case SPIKEY_DRAGON:
        	data.setMix("skill3", "hit", 0.0f);
        	break;
        case NPC_ANT:
        	data.setMix("skill1_attack", "idle", 0f);
        	data.setMix("skill1_attack", "attack", 0f);
        	break;
        // The squirrel gets a zero default mix, so all of its transitions cut without blending.
        case NPC_SQUIRREL:
        	data.setDefaultMix(0f);
        	break;
        // Every other type blends transitions over 0.1 seconds, the Spine mix duration unit.
        default:
        	data.setDefaultMix(.1f);
        }
    }

    /**
     * The values are multipliers applied after GLOBAL_SCALE in getUnitScale, so an entry of 1.0
     * gives the same 0.9 as no entry at all. A type listed twice would keep the later value,
     * because put replaces silently.
     */
    private static void setupScaling() {
        // FAITH_HEALER ends up at 0.9 × 0.52 = 0.468. Its shadow, skins and temple size all build
        // on this value or on its own table.
        UNIT_SCALING.put(UnitType.FAITH_HEALER, 0.52f);
        UNIT_SCALING.put(UnitType.NINJA_DWARF, 0.95f);
        UNIT_SCALING.put(UnitType.POLEMASTER, 0.97f);
        UNIT_SCALING.put(UnitType.COSMIC_ELF, 0.86f);
        UNIT_SCALING.put(UnitType.UNSTABLE_UNDERSTUDY, 0.95f);
        UNIT_SCALING.put(UnitType.DARK_DRACUL, 1.26f);
        UNIT_SCALING.put(UnitType.HYDRA, 0.88f);
        // BROZERKER ends up at 0.9 × 0.488 = 0.4392.
        UNIT_SCALING.put(UnitType.BROZERKER, 0.488f);
        UNIT_SCALING.put(UnitType.DRAGON_LADY, 0.8f);
        UNIT_SCALING.put(UnitType.CRIMSON_WITCH, 1f);
        UNIT_SCALING.put(UnitType.ROLLER_WARRIOR, 0.89f);
        UNIT_SCALING.put(UnitType.NPC_CRYSTAL_GOLEM, 0.78f);
        UNIT_SCALING.put(UnitType.NPC_ICE_GOLEM, 0.78f);
        UNIT_SCALING.put(UnitType.DUST_DEVIL, 0.95f);
        UNIT_SCALING.put(UnitType.SNAP_DRAGON, 1.33f);
        UNIT_SCALING.put(UnitType.ELECTROYETI, 0.75f);
        UNIT_SCALING.put(UnitType.MOON_DRAKE, 0.8f);
        UNIT_SCALING.put(UnitType.CENTAUR_OF_ATTENTION, 0.8f);
        UNIT_SCALING.put(UnitType.NPC_GOBLIN, 0.68f);
        UNIT_SCALING.put(UnitType.NPC_WILDLING_ARCHER, 0.9f);
        UNIT_SCALING.put(UnitType.NPC_MYSTIC_WILDLING, 0.9f);
        UNIT_SCALING.put(UnitType.NPC_WILDLING_SNIPER, 0.9f);
        UNIT_SCALING.put(UnitType.NPC_FIRE_IMP, 0.8f);
        UNIT_SCALING.put(UnitType.NPC_STONE_IMP, 0.8f);
        UNIT_SCALING.put(UnitType.CATAPULT_KNIGHT, 0.9f);
        UNIT_SCALING.put(UnitType.MEDUSA, 0.95f);
        UNIT_SCALING.put(UnitType.NPC_HEALER_SPRITE, 0.8f);
        UNIT_SCALING.put(UnitType.NPC_BUFF_SPRITE, 0.8f);
        UNIT_SCALING.put(UnitType.BONE_DRAGON, 1.15f);
        UNIT_SCALING.put(UnitType.ZOMBIE_SQUIRE, 0.8f);
        UNIT_SCALING.put(UnitType.BARDBARIAN, 0.95f);
        UNIT_SCALING.put(UnitType.AQUATIC_MAN, 0.92f);
        UNIT_SCALING.put(UnitType.NPC_TROLL_BLOB, 0.75f);
        UNIT_SCALING.put(UnitType.NPC_INFERNO_SPIDER, 0.8f);
        UNIT_SCALING.put(UnitType.MAGIC_DRAGON, 1.15f);
        UNIT_SCALING.put(UnitType.SAVAGE_CUTIE, 0.7f);
        UNIT_SCALING.put(UnitType.SHADOW_ASSASSIN, 1.05f);
        UNIT_SCALING.put(UnitType.GROOVY_DRUID, 1.0f);
        UNIT_SCALING.put(UnitType.NPC_SCARECROW, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_POTTED_PLANT, 1.05f);
        UNIT_SCALING.put(UnitType.SPIKEY_DRAGON, 1.05f);
        UNIT_SCALING.put(UnitType.FROST_GIANT, 0.95f);
        UNIT_SCALING.put(UnitType.MINOTAUR, 1.05f);
        UNIT_SCALING.put(UnitType.DARK_HORSE, 0.95f);
        UNIT_SCALING.put(UnitType.DRUIDINATRIX, 0.95f);
        UNIT_SCALING.put(UnitType.NPC_KAMIKAZE_GNOME, 0.65f);
        UNIT_SCALING.put(UnitType.NPC_MR_SMASHY, 0.85f);
        // Boss-sized entries scale up: NPC_EVIL_WIZARD at 1.35 gives 1.215, and the gold colossus
        // at 1.5 gives 1.35.
        UNIT_SCALING.put(UnitType.NPC_EVIL_WIZARD, 1.35f);
        UNIT_SCALING.put(UnitType.NPC_GOLD_COLOSSUS, 1.5f);
        UNIT_SCALING.put(UnitType.NPC_CAULDRON_MONSTER, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_SQUID, 1.05f);
        UNIT_SCALING.put(UnitType.DWARVEN_ARCHER, 0.79f);
        UNIT_SCALING.put(UnitType.ORC_MONK, 1.05f);
        UNIT_SCALING.put(UnitType.RABID_DRAGON, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_GIANT_PLANT, 1.45f);
        UNIT_SCALING.put(UnitType.NPC_GIANT_PLANT_ROOT, 0.9f);
        UNIT_SCALING.put(UnitType.SATYR, 0.9f);
        UNIT_SCALING.put(UnitType.SKELETON_KING, 0.95f);
        UNIT_SCALING.put(UnitType.STORM_DRAGON, 1.25f);
        UNIT_SCALING.put(UnitType.NPC_MUSHROOM, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_SKELETON_DEER, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_HEAD_CRAB, 0.6f);
        UNIT_SCALING.put(UnitType.NPC_CLOUD_MONSTER, 1.20f);
        UNIT_SCALING.put(UnitType.UNICORGI, 0.85f);
        UNIT_SCALING.put(UnitType.GENIE, 0.95f);
        UNIT_SCALING.put(UnitType.SNIPER_WOLF, 0.85f);
        UNIT_SCALING.put(UnitType.PIRATE, 0.95f);
        UNIT_SCALING.put(UnitType.DEMON_TOTEM, 0.95f);
        UNIT_SCALING.put(UnitType.DRAGZILLA, 1.25f);
        UNIT_SCALING.put(UnitType.NPC_EYEBALL, 0.95f);
        UNIT_SCALING.put(UnitType.CYCLOPS_WIZARD, 1.35f);
        // DEEP_DRAGON, and FORGOTTEN_DRAGON further down, share the largest entry in the table,
        // 1.55, which gives 1.395.
        UNIT_SCALING.put(UnitType.DEEP_DRAGON, 1.55f);
        UNIT_SCALING.put(UnitType.DOPPELGANGER, 1.35f);
        UNIT_SCALING.put(UnitType.KRAKEN_KING, 1.3f);
        UNIT_SCALING.put(UnitType.STOWAWAY, 0.85f);
        UNIT_SCALING.put(UnitType.NPC_SHARK, 0.8f);
        UNIT_SCALING.put(UnitType.NPC_SQUIRREL, 0.95f);
        UNIT_SCALING.put(UnitType.CURSED_STATUE, 1.1f);
        UNIT_SCALING.put(UnitType.VULTURE_DRAGON, 1.25f);
        UNIT_SCALING.put(UnitType.SPIDER_QUEEN, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_ANT, 0.95f);
        UNIT_SCALING.put(UnitType.BANSHEE, 0.9f);
        UNIT_SCALING.put(UnitType.RAGING_REVENANT, 1.25f);
        UNIT_SCALING.put(UnitType.SILENT_SPIRIT, 0.85f);
        UNIT_SCALING.put(UnitType.SPECTRAL_DRAGON, 0.95f);
        UNIT_SCALING.put(UnitType.NPC_LYING_LANTERN, 1.0f);
        UNIT_SCALING.put(UnitType.WEE_WITCH, 0.95f);
        UNIT_SCALING.put(UnitType.NPC_FLEA_DEMON, 0.6f);
        UNIT_SCALING.put(UnitType.NPC_ANGELIC_AVENGER, 0.85f);
        UNIT_SCALING.put(UnitType.VOID_WYVERN, 1.26f);
        UNIT_SCALING.put(UnitType.PLANT_SOUL, 0.9f);
        UNIT_SCALING.put(UnitType.ANGEL_DRAGON, 1.25f);
        UNIT_SCALING.put(UnitType.TOMB_ANGEL, 1.1f);
        UNIT_SCALING.put(UnitType.ANGELIC_HERALD, 1.26f);
        UNIT_SCALING.put(UnitType.ETERNAL_ENCHANTER, 0.58f);
        // TRIPLE_THREAT has the smallest entry, giving 0.9 × 0.28 = 0.252. That value sizes both
        // the unit and the TRIPLE_THREAT_3 projectile skeleton, and shrinks its large shadow
        // numbers.
        UNIT_SCALING.put(UnitType.TRIPLE_THREAT, .28f);
        UNIT_SCALING.put(UnitType.DRAGON_SLAYER, .45f);
        UNIT_SCALING.put(UnitType.GRAND_HUNTRESS, .55f);
        UNIT_SCALING.put(UnitType.LAST_DEFENDER, 1.1f);
        UNIT_SCALING.put(UnitType.SOJOURNER_SORCERESS, 1.00f);
        UNIT_SCALING.put(UnitType.SHADOW_OF_SVEN, 0.80f);
        UNIT_SCALING.put(UnitType.SUN_SEEKER, 0.60f);
        UNIT_SCALING.put(UnitType.STEPLADDER_BROTHERS, 0.75f);
        UNIT_SCALING.put(UnitType.FORGOTTEN_DRAGON, 1.55f);
        UNIT_SCALING.put(UnitType.NPC_CRYSTAL_LIZARD, 1.0f);
        UNIT_SCALING.put(UnitType.BLACK_WING, .95f);
        UNIT_SCALING.put(UnitType.GREED_DRAGON, 1.0f);
        UNIT_SCALING.put(UnitType.UNRIPE_MYTHOLOGY, 1.0f);
        UNIT_SCALING.put(UnitType.NPC_BREAKER_MKII, 1.0f);
        UNIT_SCALING.put(UnitType.ANCIENT_DWARF, 1.0f);
        UNIT_SCALING.put(UnitType.DIGGER_MOLE, 0.6f);
        UNIT_SCALING.put(UnitType.SADISTIC_DANCER, 1.0f);
        UNIT_SCALING.put(UnitType.NPC_ANUBIS_DRAGON, 1f);
        // The product 1.0 × 1.3 is evaluated when the value is stored, so 1.3 goes into the map
        // and NPC_KING_IMP draws at 1.17. NPC_RED_TIGER below is built the same way.
        UNIT_SCALING.put(UnitType.NPC_KING_IMP, 1.0f * 1.3f);
        UNIT_SCALING.put(UnitType.WHITE_TIGRESS, 1.0f);
        UNIT_SCALING.put(UnitType.SNAPPER_BONE, 1.0f);
        UNIT_SCALING.put(UnitType.VERMILION_PRIESTESS, 1.0f);
        UNIT_SCALING.put(UnitType.NPC_ABYSS_DRAGON, 1f);
        UNIT_SCALING.put(UnitType.NPC_BOSS_ANUBIS_DRAGON, 1.1f);
        UNIT_SCALING.put(UnitType.PCH_ANUBIS_DRAGON, 1f);
        UNIT_SCALING.put(UnitType.ABYSS_DRAGON, 1f);
        UNIT_SCALING.put(UnitType.UMLAUT_THE_FIRST, 0.8f);
        UNIT_SCALING.put(UnitType.NPC_BOSS_ABYSS_DRAGON, 1.1f);
        UNIT_SCALING.put(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST, 0.84f);
        UNIT_SCALING.put(UnitType.NPC_BOSS_ANDRAGONUS_THE_FIRST, 1.1f);
        UNIT_SCALING.put(UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST, 0.84f);
        UNIT_SCALING.put(UnitType.NPC_SINISTER_ASSAILANT, 1.0f);
        UNIT_SCALING.put(UnitType.NPC_RED_TIGER, 1.0f * 1.3f);
        UNIT_SCALING.put(UnitType.DARK_HERO, 1.0f);
    }

	/**
	 * Registers the shadow bone, offset and scale for each unit and environment entity.
	 */
	private static void setupShadows() {
		addUnitShadow(UnitType.NINJA_DWARF, "torso", 20f, 22f, 0.85f, 0.9f);
		// The slot name comes first, then four numbers that addUnitShadow multiplies by the unit
		// scale. At FAITH_HEALER's 0.468, the numbers 10, -10, 1.25 and 1.45 become 4.68, -4.68,
		// 0.585 and about 0.6786.
		addUnitShadow(UnitType.FAITH_HEALER, "torso", 10f, -10f, 1.25f, 1.45f);
		addUnitShadow(UnitType.BROZERKER, "body", 30f, -25f, 1.8f, 1.8f);
		addUnitShadow(UnitType.ELECTROYETI, "torso", 0f, -30f, 1.25f, 1.45f);
		addUnitShadow(UnitType.DRAGON_LADY, "body", 0f, -40f, 1, 1.45f);
		addUnitShadow(UnitType.NPC_FIRE_IMP, "body", 0f, -60f, 0.72f, 0.8f);
		addUnitShadow(UnitType.NPC_STONE_IMP, "body", 0f, -60f, 0.72f, 0.8f);
		addUnitShadow(UnitType.CENTAUR_OF_ATTENTION, "body", -50f, -60f, 1.5f, 1.5f);
		// HYDRA passes a null slot name. Its numbers are still scaled, by 0.9 × 0.88 = 0.792.
		addUnitShadow(UnitType.HYDRA, null, -40f, 20f, 0.85f, 0.85f);
		addUnitShadow(UnitType.NPC_GOBLIN, "torso", 40f, -40f, 1.20f, 1.45f);
		addUnitShadow(UnitType.NPC_CRYSTAL_GOLEM, "torso", 10f, -20f, 1.15f, 1.3f);
		addUnitShadow(UnitType.NPC_ICE_GOLEM, "torso", 10f, -20f, 1.15f, 1.3f);
		addUnitShadow(UnitType.CRIMSON_WITCH, "body", 0f, -10f, 0.7f, 0.8f);
		addUnitShadow(UnitType.ROLLER_WARRIOR, "torso", 10f, -10f, 1.2f, 1.3f);
		addUnitShadow(UnitType.MOON_DRAKE, "body", 0f, 0f, 0.9f, 1f);
		addUnitShadow(UnitType.UNSTABLE_UNDERSTUDY, "torso", 0f, 0f, 0.95f, 1.05f);
		addUnitShadow(UnitType.DUST_DEVIL, "body", 0f, 0f, 1.7f, 1.4f);
		addUnitShadow(UnitType.SNAP_DRAGON, "body", 0f, -10f, 1.5f, 1.5f);
		addUnitShadow(UnitType.DARK_DRACUL, "body", 0f, -25f, 1.15f, 1.25f);
		addUnitShadow(UnitType.COSMIC_ELF, "torso", 20f, -45f, 1.15f, 1.35f);
		addUnitShadow(UnitType.NPC_WILDLING_ARCHER, "body", 0f, -15f, 1.2f, 1.2f);
		addUnitShadow(UnitType.NPC_WILDLING_SNIPER, "body", 0f, -15f, 1.2f, 1.2f);
		addUnitShadow(UnitType.NPC_MYSTIC_WILDLING, "body", 0f, -15f, 1.2f, 1.2f);
		addUnitShadow(UnitType.CATAPULT_KNIGHT, "torso", 35f, 0f, 1f, 1.15f);
		addUnitShadow(UnitType.MEDUSA, "body", -120f, -10f, 1.5f, 1.45f);
		addUnitShadow(UnitType.NPC_HEALER_SPRITE, "torso", 0f, -20f, 1.2f, 1.25f);
		addUnitShadow(UnitType.NPC_BUFF_SPRITE, "torso", 0f, -20f, 1.2f, 1.25f);
		addUnitShadow(UnitType.POLEMASTER, "waist", 0f, -20f, 1f, 1.15f);
		addUnitShadow(UnitType.BONE_DRAGON, "spine", 30f, -10f, 1.40f, 1.60f);
		addUnitShadow(UnitType.ZOMBIE_SQUIRE, "body", 0f, -30f, 1.2f, 1.2f);
		addUnitShadow(UnitType.BARDBARIAN, "body", 10f, -35f, 1.10f, 1.40f);
		addUnitShadow(UnitType.AQUATIC_MAN, "body", 10f, -5f, 1.10f, 1.40f);
		addUnitShadow(UnitType.NPC_TROLL_BLOB, "torso", -65f, 0f, 1.6f, 1.5f);
		addUnitShadow(UnitType.NPC_INFERNO_SPIDER, "torso", 10f, -20f, 1.8f, 1.9f);
		addUnitShadow(UnitType.MAGIC_DRAGON, "body", -60f, 0f, 1.4f, 1.4f);
		addUnitShadow(UnitType.SHADOW_ASSASSIN, "body", -10f, 0f, 0.9f, 1.1f);
		addUnitShadow(UnitType.GROOVY_DRUID, "body", 25f, -5f, 0.85f, 1f);
		addUnitShadow(UnitType.NPC_SCARECROW, "body", 25f, -10f, 1f, 1.1f);
		addUnitShadow(UnitType.SAVAGE_CUTIE, "body", 20f, 0f, 1f, 1.1f);
		addUnitShadow(UnitType.NPC_POTTED_PLANT, "root", 20f, 0f, 1.4f, 1.5f);
		addUnitShadow(UnitType.SPIKEY_DRAGON, "root", 0f, 0f, 1.65f, 1.25f);
		addUnitShadow(UnitType.NPC_KAMIKAZE_GNOME, "root", -50f, 0f, 1.45f, 1.20f);
		addUnitShadow(UnitType.NPC_MR_SMASHY, "root", 0f, -30f, 1.5f, 1.4f);
		addUnitShadow(UnitType.DARK_HORSE, "root", -30f, -30f, 1.7f, 1.4f);
		addUnitShadow(UnitType.MINOTAUR, "root", -10f, 20f, 1.2f, 1.3f);
		addUnitShadow(UnitType.FROST_GIANT, "root", 0f, 20f, 1.4f, 1.5f);
		addUnitShadow(UnitType.DRUIDINATRIX, "body", 0f, 25f, 0.9f, 1.3f);
		addUnitShadow(UnitType.DWARVEN_ARCHER, "root", -20f, -5f, 1.4f, 1.3f);
		addUnitShadow(UnitType.NPC_EVIL_WIZARD, "root", 0f, -10f, 1f, 1.4f);
		addUnitShadow(UnitType.NPC_GOLD_COLOSSUS, "root", 0f, -10f, 1f, 1.4f);
		addUnitShadow(UnitType.NPC_GIANT_PLANT, "root", 0f, 10f, 0.75f, 0.75f);
		addUnitShadow(UnitType.NPC_GIANT_PLANT_ROOT, "root", 0f, 0f, 1.5f, 1.2f);
		addUnitShadow(UnitType.NPC_SQUID, "hand-b", 0f, 0f, 1.1f, 1.7f);
		addUnitShadow(UnitType.NPC_CAULDRON_MONSTER, "wood", 25f, 0f, 1.4f, 1.7f);
		addUnitShadow(UnitType.RABID_DRAGON, "boby", 0f, 0f, 1.3f, 1f);
		addUnitShadow(UnitType.ORC_MONK, "root", 0f, 0f, 1.5f, 1.6f);
		addUnitShadow(UnitType.SATYR, "root", 0f, 0f, 1f, 1.2f);
		addUnitShadow(UnitType.SKELETON_KING, "root", 30f, 0f, 0.8f, 1.3f);
		addUnitShadow(UnitType.STORM_DRAGON, "root", 20f, 0f, 2.2f, 1.3f);
		addUnitShadow(UnitType.NPC_MUSHROOM, "root", 40f, 0f, 1.1f, 1.2f);
		addUnitShadow(UnitType.NPC_SKELETON_DEER, "root", 50f, -20f, 1.1f, 1.4f);
		addUnitShadow(UnitType.UNICORGI, "body", -35f, -30f, 1.7f, 1.9f);
		addUnitShadow(UnitType.NPC_CLOUD_MONSTER, "body-b", 0f, -75f, 1.2f, 1.4f);
		addUnitShadow(UnitType.NPC_HEAD_CRAB, "root", 50f, -20f, 1.1f, 1.4f);
		addUnitShadow(UnitType.GENIE, "root", 50f, -20f, 1.1f, 1.4f);
		addUnitShadow(UnitType.SNIPER_WOLF, "root", 0f, 0f, 1f, 1f);
		addUnitShadow(UnitType.PIRATE, "root", 0f, -30f, 1.2f, 1.4f);
		addUnitShadow(UnitType.DEMON_TOTEM, "root", -10f, -10f, 1f, 1.3f);
		addUnitShadow(UnitType.NPC_EYEBALL, "root", 0f, 30f, 1.4f, 1.3f);
		addUnitShadow(UnitType.NPC_SQUIRREL, "root", 0f, 30f, 1.4f, 1.3f);
		addUnitShadow(UnitType.DRAGZILLA, "root", 0f, -30f, 1.2f, 1.4f);
		addUnitShadow(UnitType.CYCLOPS_WIZARD, "root", 20f, 0f, 1.1f, 1.2f);
		// NPC_TEST_DUMMY has no scale entry, so its shadow numbers are multiplied by 0.9 only.
		addUnitShadow(UnitType.NPC_TEST_DUMMY, "root", 0f, -30f, 1.5f, 1.4f);
		addUnitShadow(UnitType.DEEP_DRAGON, "root", 20f, -30f, 1.5f, 1.3f);
		addUnitShadow(UnitType.DOPPELGANGER, "root", 0f, 0f, 1.4f, 1.4f);
		addUnitShadow(UnitType.KRAKEN_KING, "root", -10f, 0f, 1.5f, 1.6f);
		addUnitShadow(UnitType.STOWAWAY, "root", -10f, -30f, 1.1f, 1.3f);
		addUnitShadow(UnitType.NPC_SHARK, "root", -10f, -20f, 1.6f, 1.7f);
		addUnitShadow(UnitType.CURSED_STATUE, "root", 10f, -20f, 1.2f, 1.2f);
		addUnitShadow(UnitType.PLANT_SOUL, "root", 0f, -20f, 1f, 1.2f);
		addUnitShadow(UnitType.SPIDER_QUEEN, "root", -50f, -60f, 1.7f, 2f);
		addUnitShadow(UnitType.VULTURE_DRAGON, "root", 0f, -25f, 1.3f, 1.2f);
		addUnitShadow(UnitType.NPC_ANT, "root", 0f, -10f, 1.5f, 1.4f);
		addUnitShadow(UnitType.BANSHEE, "root", -40f, 0f, 1.1f, 1.1f);
		addUnitShadow(UnitType.RAGING_REVENANT, "root", 40f, 0f, 1.1f, 1.2f);
		addUnitShadow(UnitType.SILENT_SPIRIT, "root", 0f, -20f, 1f, 1.2f);
		addUnitShadow(UnitType.SPECTRAL_DRAGON, "root", -40f, 10f, 1.7f, 1.5f);
		addUnitShadow(UnitType.WEREDRAGON, "root", -40f, 10f, 1.7f, 1.5f);
		addUnitShadow(UnitType.DUNGEON_MAN, "torso", 20f, -45f, 1.15f, 1.35f);
		addUnitShadow(UnitType.NPC_PLAGUE_SKULKER, "root", -40f, 10f, 1.7f, 1.5f);
		addUnitShadow(UnitType.WEE_WITCH, "root", -40f, 10f, 1.7f, 1.5f);
		addUnitShadow(UnitType.MISTRESS_MANICURE, "root", 0f, 0f, 1f, 1f);
		// These five types pass identical numbers but end up at three sizes, because each is
		// multiplied by its own scale: 0.9 for VILE_BILE, PLAGUE_ENTREPRENEUR and BURNT_ONE, none
		// of which has a scale entry, 0.54 for the flea demon and 0.765 for the angelic avenger.
		addUnitShadow(UnitType.VILE_BILE, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.PLAGUE_ENTREPRENEUR, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.BURNT_ONE, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.NPC_FLEA_DEMON, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.NPC_ANGELIC_AVENGER, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.VOID_WYVERN, "body", 40f, -25f, 1.6f, 1.25f);
		addUnitShadow(UnitType.BULWARK_ANGEL, "body", 0f, -40f, 1f, 1.45f);
		addUnitShadow(UnitType.TOMB_ANGEL, "body", 0f, -25f, 1.15f, 1.25f);
		// TRIPLE_THREAT's large raw numbers are shrunk by its 0.252 scale: -200, 20, 4 and 3.75
		// become -50.4, 5.04, 1.008 and 0.945.
		addUnitShadow(UnitType.TRIPLE_THREAT, "body", -200f, 20f, 4f, 3.75f);
		addUnitShadow(UnitType.ANGEL_DRAGON, "root", 0f, 0f, 1.2f, 1.3f);
		addUnitShadow(UnitType.DRAGON_SLAYER, "root", 0f, 0f, 1.75f, 2.5f);
		addUnitShadow(UnitType.GRAND_HUNTRESS, "root", -20f, -40f, 2f, 2f);
		addUnitShadow(UnitType.LAST_DEFENDER, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.SOJOURNER_SORCERESS, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.SHADOW_OF_SVEN, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.SUN_SEEKER, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.STEPLADDER_BROTHERS, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.FORGOTTEN_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.NPC_CRYSTAL_LIZARD, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.BLACK_WING, "root", 30f, 0f, 1.2f, 1.2f);
		// Integer literals such as -40 and 0 are widened to float by Java, so they behave exactly
		// like -40f and 0f.
		addUnitShadow(UnitType.GREED_DRAGON, "body1", -40, 0, 1.1f, 1.4f);
		addUnitShadow(UnitType.UNRIPE_MYTHOLOGY, "root", 0, 0, 0.55f, 0.85f);
		addUnitShadow(UnitType.NPC_BREAKER_MKII, "root", 0, 0, 1.2f, 1.4f);
		addUnitShadow(UnitType.ANCIENT_DWARF, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.DIGGER_MOLE, "body", -20f, 10f, 1.8f, 2.1f);
		addUnitShadow(UnitType.SADISTIC_DANCER, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.NPC_ANUBIS_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.NPC_KING_IMP, "body", 0f, -60f, 0.72f, 0.8f);
		addUnitShadow(UnitType.WHITE_TIGRESS, "root", 20f, -10, 1, 1.5f);
		addUnitShadow(UnitType.SNAPPER_BONE, "root", -20f, -30, 1.4f, 1.7f);
		addUnitShadow(UnitType.VERMILION_PRIESTESS, "root", 30f, 0f, 1.2f, 1.2f);
		addUnitShadow(UnitType.NPC_ABYSS_DRAGON, "root", -45f, -40f, 2.3f, 2.2f);
		addUnitShadow(UnitType.NPC_BOSS_ANUBIS_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.PCH_ANUBIS_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.ABYSS_DRAGON, "root", -45f, -40f, 2.3f, 2.2f);
		addUnitShadow(UnitType.UMLAUT_THE_FIRST, "root", -100f, 0f, 2f, 2f);
		// The two umlaut the fifth entries share their numbers and a scale of 0.9 × 0.84 = 0.756,
		// so -250 becomes -189 and 3 becomes 2.268.
		addUnitShadow(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST, "root", 0f, -250f, 3f, 3f);
		addUnitShadow(UnitType.NPC_BOSS_ABYSS_DRAGON, "root", -45f, -40f, 2.3f, 2.2f);
		addUnitShadow(UnitType.NPC_BOSS_ANDRAGONUS_THE_FIRST, "root", -60f, -20f, 3.2f, 3.3f);
		addUnitShadow(UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST, "root", 0f, -250f, 3f, 3f);
		addUnitShadow(UnitType.NPC_SINISTER_ASSAILANT, "root", 0f, -20f, 1.5f, 1.5f);
		addUnitShadow(UnitType.NPC_RED_TIGER, "root", 0f, -20f, 1.5f, 1.5f);
		addUnitShadow(UnitType.DARK_HERO, "root", 0f, 0f, 1f, 1f);
		// CLAW_MAN has no UNIT_SCALING entry, so this shadow is scaled by 0.9: -50, -25, 2.2 and
		// 1.7 become -45, -22.5, 1.98 and 1.53.
		addUnitShadow(UnitType.CLAW_MAN, "root", -50f, -25f, 2.2f, 1.7f);
		
		// Entity shadows go through addEnvEntityShadow and are stored as written, with no scale
		// factor, even though the flag entity itself is built at the colossus's 1.35 scale.
		addEnvEntityShadow(EnvEntityType.COLOSSUS_FLAG, "body", 100f, 0f, 0.9f, 1.3f);
		addEnvEntityShadow(EnvEntityType.DRAGON_SLAYER_BANNER, "root", 0f, -50f, 0.5f, 0.5f);
		addEnvEntityShadow(EnvEntityType.DIGGER_MOLE_SKILL2, "root", 0f, 0f, 0.5f, 0.5f);
		addEnvEntityShadow(EnvEntityType.DIGGER_MOLE_SKILL3, "root", 0f, 0f, 0.5f, 0.5f);
	}
}
