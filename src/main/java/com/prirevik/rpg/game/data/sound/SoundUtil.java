/*
 * Resolves game sounds and turns Spine animation events into sound events for entities. The static
 * block fills three shared maps: skill to hit sound, asset path to sound constant, and unit type
 * to the set of sounds whose constant names start with that unit's name. The getBaseSound
 * overloads hand out AnimationStateListeners. These react to "play_audio" animation events by
 * resolving the event's string to a Sounds constant and dispatching an entity play-sound event
 * through EventHelper. loadRaidInstance uses the unit mapping to queue every participating unit's
 * sound assets on a screen before asking it to load them. getProbability and getVolume look up
 * per-sound tuning by asset path through the path cache.
 */
package com.prirevik.rpg.game.data.sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.assets.AssetNameMapping;
import com.prirevik.rpg.assets.SoundProbabilities;
import com.prirevik.rpg.assets.SoundVolumes;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.ui.screens.BaseScreen;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class for looking up sounds for units
 */
public class SoundUtil {

	/**
	 * Reverse lookup from an asset path to its Sounds constant, filled in the static block, so
	 * that getProbability and getVolume can work from the plain path carried by play-sound events.
	 * If two constants share an asset path, the one later in Sounds.values() order owns the key,
	 * because each put overwrites the previous value.
	 */
	public static final Map<String, Sounds> CACHED_SOUND_LOCATIONS;

	/**
	 * Used only by handleSoundEventDefault, to warn when a "play_audio" event names a sound that
	 * has no Sounds constant.
	 */
	private static Log LOG = LogFactory.getLog(SoundUtil.class);

	/**
	 * Each skill maps to one hit sound plus a SoundData.SoundType tag of NORMAL, SPLASH or DOT.
	 * Several skills share one sound: the three NPC_EVIL_WIZARD_BOMB skills all use the same throw
	 * hit. A skill with no entry gets null from get.
	 */
	public static final Map<SkillType, SoundData> SOUND_HIT_DATA;

	/**
	 * Holds an entry for every UnitType, each starting as an empty EnumSet in the static block.
	 * requireUnitSounds reads it when deciding which sound assets to preload for a unit type.
	 */
	private static final Map<UnitType, Set<Sounds>> UNIT_MAPPING;
	static {

        // A plain HashMap behind a public final reference, so code elsewhere can still add or
        // replace entries after class loading.
        SOUND_HIT_DATA = new HashMap<SkillType, SoundData>();
        SOUND_HIT_DATA.put(SkillType.CENTAUR_OF_ATTENTION_1, new SoundData(Sounds.hero_centaur_skill1_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.CENTAUR_OF_ATTENTION_2, new SoundData(Sounds.hero_centaur_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.CENTAUR_OF_ATTENTION_3, new SoundData(Sounds.hero_centaur_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DUST_DEVIL_0, new SoundData(Sounds.hero_sand_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DUST_DEVIL_2, new SoundData(Sounds.hero_sand_dragon_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DUST_DEVIL_3, new SoundData(Sounds.hero_sand_dragon_skill3_hit, SoundData.SoundType.DOT));
        SOUND_HIT_DATA.put(SkillType.MOON_DRAKE_0, new SoundData(Sounds.hero_fairy_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MOON_DRAKE_2, new SoundData(Sounds.hero_fairy_dragon_skill2_buff, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MOON_DRAKE_3, new SoundData(Sounds.hero_fairy_dragon_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.ELECTROYETI_2, new SoundData(Sounds.hero_electroyeti_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_CRYSTAL_GOLEM_0, new SoundData(Sounds.monster_phys_golem_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_ICE_GOLEM_0, new SoundData(Sounds.monster_magic_golem_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.FAITH_HEALER_0, new SoundData(Sounds.hero_faith_healer_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_WILDLING_ARCHER_0, new SoundData(Sounds.monster_archer_grunt_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_WILDLING_SNIPER_0, new SoundData(Sounds.monster_archer_phys_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_MYSTIC_WILDLING_0, new SoundData(Sounds.monster_archer_magic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DRAGON_LADY_1, new SoundData(Sounds.hero_dragon_lady_skill1_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.POLEMASTER_1, new SoundData(Sounds.hero_polemaster_skill1_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_STONE_IMP_0, new SoundData(Sounds.monster_phys_imp_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_FIRE_IMP_0, new SoundData(Sounds.monster_magic_imp_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.HYDRA_1, new SoundData(Sounds.hero_snake_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.HYDRA_2, new SoundData(Sounds.hero_snake_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DARK_DRACUL_0, new SoundData(Sounds.hero_vampire_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DARK_DRACUL_1, new SoundData(Sounds.hero_vampire_dragon_skill1_DOT, SoundData.SoundType.DOT));
        SOUND_HIT_DATA.put(SkillType.DARK_DRACUL_2, new SoundData(Sounds.hero_vampire_dragon_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SNAP_DRAGON_1, new SoundData(Sounds.hero_brute_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SNAP_DRAGON_2, new SoundData(Sounds.hero_brute_dragon_skill2_bubbling, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.COSMIC_ELF_3, new SoundData(Sounds.hero_vulcan_elf_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NINJA_DWARF_1, new SoundData(Sounds.hero_ninja_dwarf_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NINJA_DWARF_2, new SoundData(Sounds.hero_ninja_dwarf_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CATAPULT_KNIGHT_0, new SoundData(Sounds.hero_catapult_knight_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CATAPULT_KNIGHT_1, new SoundData(Sounds.hero_catapult_knight_skill1_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.CATAPULT_KNIGHT_2, new SoundData(Sounds.hero_catapult_knight_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MEDUSA_0, new SoundData(Sounds.hero_medusa_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MEDUSA_1, new SoundData(Sounds.hero_medusa_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MEDUSA_2, new SoundData(Sounds.hero_medusa_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.AQUATIC_MAN_0, new SoundData(Sounds.hero_aquatic_man_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.AQUATIC_MAN_1, new SoundData(Sounds.hero_aquatic_man_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.AQUATIC_MAN_3, new SoundData(Sounds.hero_aquatic_man_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.BARDBARIAN_0, new SoundData(Sounds.hero_bardbarian_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.BARDBARIAN_3, new SoundData(Sounds.hero_bardbarian_skill3_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.BONE_DRAGON_0, new SoundData(Sounds.hero_bone_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.BONE_DRAGON_1, new SoundData(Sounds.hero_bone_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.BONE_DRAGON_2, new SoundData(Sounds.hero_bone_dragon_skill2_hit, SoundData.SoundType.DOT));
        SOUND_HIT_DATA.put(SkillType.MAGIC_DRAGON_0, new SoundData(Sounds.hero_magic_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MAGIC_DRAGON_1, new SoundData(Sounds.hero_magic_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MAGIC_DRAGON_2, new SoundData(Sounds.hero_magic_dragon_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MAGIC_DRAGON_3, new SoundData(Sounds.hero_magic_dragon_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_INFERNO_SPIDER_0, new SoundData(Sounds.monster_inferno_spider_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_SCARECROW_0, new SoundData(Sounds.monster_scarecrow_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GROOVY_DRUID_0, new SoundData(Sounds.hero_groovy_druid_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GROOVY_DRUID_1, new SoundData(Sounds.hero_groovy_druid_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GROOVY_DRUID_2, new SoundData(Sounds.hero_groovy_druid_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.SHADOW_ASSASSIN_0, new SoundData(Sounds.hero_shadow_assassin_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SHADOW_ASSASSIN_1, new SoundData(Sounds.hero_shadow_assassin_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SHADOW_ASSASSIN_2, new SoundData(Sounds.hero_shadow_assassin_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SHADOW_ASSASSIN_3, new SoundData(Sounds.hero_shadow_assassin_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MINOTAUR_2, new SoundData(Sounds.hero_minotaur_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SPIKEY_DRAGON_0, new SoundData(Sounds.hero_spikey_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SPIKEY_DRAGON_1, new SoundData(Sounds.hero_spikey_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SPIKEY_DRAGON_2, new SoundData(Sounds.hero_spikey_dragon_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.FROST_GIANT_0, new SoundData(Sounds.hero_frost_giant_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.FROST_GIANT_2, new SoundData(Sounds.hero_frost_giant_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DRUIDINATRIX_1, new SoundData(Sounds.hero_druidinatrix_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DRUIDINATRIX_3, new SoundData(Sounds.hero_druidinatrix_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_EVIL_WIZARD_BOMB_0, new SoundData(Sounds.bosspit_evil_wizard_throw_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_EVIL_WIZARD_BOMB_1, new SoundData(Sounds.bosspit_evil_wizard_throw_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_EVIL_WIZARD_BOMB_2, new SoundData(Sounds.bosspit_evil_wizard_throw_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DWARVEN_ARCHER_0, new SoundData(Sounds.hero_dwarven_archer_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_GOLD_COLOSSUS_SPEW_GOLD_0, new SoundData(Sounds.bosspit_gold_colossus_coin_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_GOLD_COLOSSUS_SPEW_GOLD_1, new SoundData(Sounds.bosspit_gold_colossus_coin_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_GOLD_COLOSSUS_SPEW_GOLD_2, new SoundData(Sounds.bosspit_gold_colossus_coin_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.RABID_DRAGON_0, new SoundData(Sounds.hero_rabid_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.RABID_DRAGON_2, new SoundData(Sounds.hero_rabid_dragon_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_SQUID_0, new SoundData(Sounds.monster_squid_squirter_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_GIANT_PLANT_SPEW_POISON_0, new SoundData(Sounds.bosspit_giant_plant_poison, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_GIANT_PLANT_SPEW_POISON_1, new SoundData(Sounds.bosspit_giant_plant_poison, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.NPC_GIANT_PLANT_SPEW_POISON_2, new SoundData(Sounds.bosspit_giant_plant_poison, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.SATYR_2, new SoundData(Sounds.hero_satyr_stunheal, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STORM_DRAGON_0, new SoundData(Sounds.hero_storm_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STORM_DRAGON_2, new SoundData(Sounds.hero_storm_dragon_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SKELETON_KING_0, new SoundData(Sounds.hero_skeleton_king_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SKELETON_KING_2, new SoundData(Sounds.hero_skeleton_king_skill2_dmg, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GENIE_1, new SoundData(Sounds.hero_genie_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GENIE_3, new SoundData(Sounds.hero_genie_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SNIPER_WOLF_0, new SoundData(Sounds.hero_sniper_wolf_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_EYEBALL_0, new SoundData(Sounds.monster_eyeball_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DRAGZILLA_0, new SoundData(Sounds.hero_dragzilla_attack_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DRAGZILLA_1, new SoundData(Sounds.hero_dragzilla_skill1_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DRAGZILLA_2, new SoundData(Sounds.hero_dragzilla_skill2_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.PIRATE_0, new SoundData(Sounds.hero_pirate_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.PIRATE_1, new SoundData(Sounds.hero_pirate_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.PIRATE_3, new SoundData(Sounds.hero_pirate_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.PIRATE_4, new SoundData(Sounds.hero_pirate_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.PIRATE_5, new SoundData(Sounds.hero_pirate_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CYCLOPS_WIZARD_0, new SoundData(Sounds.hero_cyclops_wizard_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CYCLOPS_WIZARD_1, new SoundData(Sounds.hero_cyclops_wizard_skill1_hit, SoundData.SoundType.DOT));
        SOUND_HIT_DATA.put(SkillType.CYCLOPS_WIZARD_2, new SoundData(Sounds.hero_cyclops_wizard_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CYCLOPS_WIZARD_3, new SoundData(Sounds.hero_cyclops_wizard_skill3_hit, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.DEEP_DRAGON_0, new SoundData(Sounds.hero_deep_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DEEP_DRAGON_3, new SoundData(Sounds.hero_deep_dragon_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DOPPELGANGER_0, new SoundData(Sounds.hero_doppelganger_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DOPPELGANGER_3, new SoundData(Sounds.hero_doppelganger_mimi_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STOWAWAY_0, new SoundData(Sounds.hero_stowaway_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STOWAWAY_4, new SoundData(Sounds.hero_stowaway_skill4_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.CURSED_STATUE_2, new SoundData(Sounds.hero_cursed_statue_skill2_switch, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.VULTURE_DRAGON_2, new SoundData(Sounds.hero_vulture_dragon_skill2_sizzle, SoundData.SoundType.SPLASH));
        SOUND_HIT_DATA.put(SkillType.RAGING_REVENANT_2, new SoundData(Sounds.hero_raging_revenant_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.RAGING_REVENANT_5, new SoundData(Sounds.hero_raging_revenant_skill5_loop, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SPECTRAL_DRAGON_0, new SoundData(Sounds.hero_spectral_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SPECTRAL_DRAGON_2, new SoundData(Sounds.hero_spectral_dragon_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.BANSHEE_0, new SoundData(Sounds.hero_banshee_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.WEE_WITCH_0, new SoundData(Sounds.hero_wee_witch_attack, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DUNGEON_MAN_0, new SoundData(Sounds.hero_dungeon_man_attack_dice_impact, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DUNGEON_MAN_3, new SoundData(Sounds.hero_dungeon_man_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.WEREDRAGON_3, new SoundData(Sounds.hero_weredragon_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.PLAGUE_ENTREPRENEUR_2, new SoundData(Sounds.hero_plague_entrepreneur_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MISTRESS_MANICURE_0, new SoundData(Sounds.hero_mistress_manicure_attack_impact, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MISTRESS_MANICURE_2, new SoundData(Sounds.hero_mistress_manicure_skill2, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.MISTRESS_MANICURE_3, new SoundData(Sounds.hero_mistress_manicure_skill3, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_FLEA_DEMON_0, new SoundData(Sounds.monster_flea_demon_attack, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.ETERNAL_ENCHANTER_0, new SoundData(Sounds.hero_eternal_enchanter_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GRAND_HUNTRESS_0, new SoundData(Sounds.hero_grand_huntress_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.GRAND_HUNTRESS_3, new SoundData(Sounds.hero_grand_huntress_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SOJOURNER_SORCERESS_0, new SoundData(Sounds.hero_sojourner_sorceress_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.KARAOKE_KING_0, new SoundData(Sounds.hero_karaoke_king_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.KARAOKE_KING_2, new SoundData(Sounds.hero_karaoke_king_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SHADOW_OF_SVEN_0, new SoundData(Sounds.hero_shadow_of_sven_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STEPLADDER_BROTHERS_0, new SoundData(Sounds.hero_stepladder_brothers_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.STEPLADDER_BROTHERS_1, new SoundData(Sounds.hero_stepladder_brothers_skill1_end_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.FORGOTTEN_DRAGON_0, new SoundData(Sounds.hero_forgotten_dragon_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_CRYSTAL_LIZARD_0, new SoundData(Sounds.monster_crystal_lizard_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_CRYSTAL_LIZARD_1, new SoundData(Sounds.monster_crystal_lizard_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.UNRIPE_MYTHOLOGY_1, new SoundData(Sounds.hero_unripe_mythology_skill1_impact, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.ANCIENT_DWARF_0, new SoundData(Sounds.hero_ancient_dwarf_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.ANCIENT_DWARF_2, new SoundData(Sounds.hero_ancient_dwarf_skill2_hit_1, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.ANCIENT_DWARF_4, new SoundData(Sounds.hero_ancient_dwarf_skill4_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DIGGER_MOLE_0, new SoundData(Sounds.hero_digger_mole_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.DIGGER_MOLE_2, new SoundData(Sounds.hero_digger_mole_skill2_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SADISTIC_DANCER_0, new SoundData(Sounds.hero_sadistic_dancer_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_ANUBIS_DRAGON_0, new SoundData(Sounds.monster_anubis_dragon_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_ANUBIS_DRAGON_1, new SoundData(Sounds.monster_anubis_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_KING_IMP_0, new SoundData(Sounds.monster_phys_imp_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.SNAPPER_BONE_0, new SoundData(Sounds.hero_solid_longevity_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.WHITE_TIGRESS_0, new SoundData(Sounds.hero_white_tiger_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.WHITE_TIGRESS_1, new SoundData(Sounds.hero_white_tiger_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.WHITE_TIGRESS_3, new SoundData(Sounds.hero_white_tiger_skill3_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.VERMILION_PRIESTESS_0, new SoundData(Sounds.hero_vermilion_bird_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.VERMILION_PRIESTESS_1, new SoundData(Sounds.hero_vermilion_bird_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_ABYSS_DRAGON_0, new SoundData(Sounds.monster_blue_dragon_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_BOSS_ANUBIS_DRAGON_0, new SoundData(Sounds.monster_boss_anubis_dragon_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_BOSS_ANUBIS_DRAGON_1, new SoundData(Sounds.monster_boss_anubis_dragon_skill1_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.UMLAUT_THE_FIRST_0, new SoundData(Sounds.hero_umlaut_the_first_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_UMLAUT_THE_FIFTH_FIRST_0, new SoundData(Sounds.monster_umlautthefifth_first_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_BOSS_ABYSS_DRAGON_0, new SoundData(Sounds.monster_boss_abyss_dragon_basic_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_BOSS_ANDRAGONUS_THE_FIRST_0, new SoundData(Sounds.monster_boss_umlaut_the_first_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST_0, new SoundData(Sounds.monster_boss_umlaut_the_first_attack_hit, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_SINISTER_ASSAILANT_0, new SoundData(Sounds.monster_sinister_assailant_attack, SoundData.SoundType.NORMAL));
        SOUND_HIT_DATA.put(SkillType.NPC_SINISTER_ASSAILANT_1, new SoundData(Sounds.monster_sinister_assailant_skill1_impact, SoundData.SoundType.NORMAL));
        
        // Built by walking every Sounds constant once. Lookups therefore only succeed for paths
        // that exactly equal some constant's getAsset() value.
        CACHED_SOUND_LOCATIONS = new HashMap<String, Sounds>();
		for (Sounds sound : Sounds.values()) {
			CACHED_SOUND_LOCATIONS.put(sound.getAsset(), sound);
		}
		
		// Every type is seeded with an empty set before matching begins. This lets the matching
		// loop below call get(type).add without a null check, and lets requireUnitSounds iterate
		// the result for types that own no sounds.
		UNIT_MAPPING = new EnumMap<UnitType, Set<Sounds>>(UnitType.class);
		for (UnitType type : UnitType.values()) {
			UNIT_MAPPING.put(type, EnumSet.noneOf(Sounds.class));
		}
		
		// Assigns each sound to a unit by its constant name. The hero_, monster_ or bosspit_
		// prefix is removed, then the remainder is matched by prefix against unit type names.
		// Constants with none of those three prefixes are skipped and belong to no unit, so they
		// are never preloaded by loadRaidInstance.
		for (Sounds sound : Sounds.values()) {
			String unitName;
			String soundName = sound.name();
			if (soundName.startsWith("hero_")) {
				// replaceFirst takes a regex. These prefixes contain only letters and underscores,
				// so they match literally, and only the leading occurrence is removed. For
				// example, hero_medusa_attack_hit becomes medusa_attack_hit.
				unitName = soundName.replaceFirst("hero_", "");
			} else if (soundName.startsWith("monster_")) {
				unitName = soundName.replaceFirst("monster_", "");
			} else if (soundName.startsWith("bosspit_")) {
				unitName = soundName.replaceFirst("bosspit_", "");
			} else {
				continue;
			}
			
			// Now, check for unit type matches...
			boolean found = false;
			// Types are tried in UnitType declaration order, and the first type whose lowercased
			// name is a prefix of the stripped name claims the sound; the break stops any later
			// type from also claiming it. For example, if a type ABC were declared before ABC_DEF,
			// the sound abc_def_attack would go to ABC.
			for (UnitType type : UnitType.values()) {
				// Locale.US keeps lowercasing independent of the device's default locale, which
				// can change how letters such as 'I' map in some languages.
				String startOfKey = unitName.toLowerCase(Locale.US);
				String startOfName = type.name().toLowerCase(Locale.US);
				if (startOfKey.startsWith(startOfName)) {
					UNIT_MAPPING.get(type).add(sound);
					found = true;
					break;
				}
			}
			
			// ...then for unit name matches.
			if (!found) {
				for (String unitNameInMap : AssetNameMapping.UNIT_NAME_MAP.keySet()) {
					String startOfKey = unitName.toLowerCase(Locale.US);
					String startOfName = unitNameInMap.toLowerCase(Locale.US);
					if (startOfKey.startsWith(startOfName)) {
						// The map's value is the UnitType whose seeded set receives the sound, so
						// the key only has to match the sound name, not the enum name.
						UnitType unitType = AssetNameMapping.UNIT_NAME_MAP.get(unitNameInMap);
						UNIT_MAPPING.get(unitType).add(sound);
						break;
					}
				}
			}
		}
	}

	/**
	 * Picks the overload by the entity's runtime class. Any entity that is not a Unit, EnvEntity
	 * or Projectile gets null, so callers must accept that an entity may have no sound listener.
	 */
	public static AnimationStateListener getBaseSound(Entity entity) {
		if (entity instanceof Unit) {
			return getBaseSound((Unit) entity);
		} else if (entity instanceof EnvEntity) {
			return getBaseSound((EnvEntity) entity);
		} else if (entity instanceof Projectile) {
			return getBaseSound((Projectile) entity);
		}
		return null;
	}

	

	/**
	 * Only the five listed EnvEntity types get a listener, and each one forwards animation events
	 * to the default handler. Every other type returns null, meaning its animations never produce
	 * sounds.
	 */
	public static AnimationStateListener getBaseSound(final EnvEntity entity) {
		switch (entity.getType()) {
		case SNIPER_WOLF_WOLF:
		case SNIPER_WOLF_VICTORY_WOLF:
		case GENIE_GOAT:
		case VILE_BILE_PUDDLE:
		    case TOMB_ANGEL_TOMB:
			return new AnimationStateAdapter() {
				@Override
				public void event(AnimationState.TrackEntry entry, Event e) {
					handleSoundEventDefault(entity, e);
				}
			};
			
		default:
			break;
		}
		
		return null;
	}

	/**
	 * Returns the base AnimationStateListener for the specified Projectile.
	 * This method returns null if there is no sound handling for that projectile type.
	 */
	public static AnimationStateListener getBaseSound(final Projectile projectile) {
		// GENIE_0 is the only projectile type given a listener; all other projectile types get
		// null and play no sounds from their animations.
		switch (projectile.getType()) {
		case GENIE_0:
			return new AnimationStateAdapter() {
				@Override
				public void event(AnimationState.TrackEntry entry, Event e) {
					handleSoundEventDefault(projectile, e);
				}
			};
        default:
            break;
		}
		
		return null;
	}

	/**
	 * Returns the base AnimationStateListener for the specified Unit.
	 */
	public static AnimationStateListener getBaseSound(final Unit unit) {
		// Every unit type gets a listener. Only BROZERKER uses custom logic that can replace the
		// named sound based on its skill target; all other types go straight to
		// handleSoundEventDefault.
		switch (unit.getData().getType()) {
		case BROZERKER:
			return new AnimationStateAdapter() {
				@Override
				public void event(AnimationState.TrackEntry entry, Event e) {
					// Events with any other name are ignored. The name comparison ignores case,
					// while the sound name in the event's string is only trimmed and must match a
					// constant name exactly.
					if (e.getData().getName().equalsIgnoreCase("play_audio")) {
						String soundName = e.getString().trim();
						Sounds sound = null;
						// An unknown name leaves sound null. Control then falls to
						// handleSoundEventDefault, which repeats the lookup and logs the missing
						// sound.
						try {
							sound = Sounds.valueOf(soundName);
						} catch (Exception ignore) {
						}
						// Only these two sounds depend on the BROZERKER_2 skill's current target.
						// With a target that passes isAllyNotConspirator, skill2_dmg becomes
						// skill2_heal. Otherwise, a target that passes isAlly turns either sound
						// into bros. With no such skill, or an enemy target, the named sound plays
						// unchanged. Unlike the default path, no random variation is applied here.
						if (sound != null && (sound == Sounds.hero_brozerker_skill2_dmg || sound == Sounds.hero_brozerker_foes)){
							CombatSkill skill = unit.getCombatSkill(SkillType.BROZERKER_2);
							if (skill != null) {
								if (sound == Sounds.hero_brozerker_skill2_dmg && TargetingHelper.isAllyNotConspirator(unit, skill.getTarget())) {
									sound = Sounds.hero_brozerker_skill2_heal;
								} else if (TargetingHelper.isAlly(unit, skill.getTarget())) {
									sound = Sounds.hero_brozerker_bros;
								}
							}
							// The event carries the asset path, not the enum constant. Consumers
							// map it back through CACHED_SOUND_LOCATIONS when they need
							// probability or volume.
							EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, sound.getAsset()));
						} else {
							handleSoundEventDefault(unit, e);
						}
					}
				}
			};
			
		default:
			return new AnimationStateAdapter() {
				@Override
				public void event(AnimationState.TrackEntry entry, Event e) {
					handleSoundEventDefault(unit, e);
				}
			};
		}
	}

	/**
	 * Returns the probability that the sound will play (1 is guaranteed, 0 is never; just under 1 is almost guaranteed)
	 */
	public static float getProbability(String soundAssetPath, boolean raiding) {
		// The asset path is turned back into its constant first, because the probability table is
		// keyed by constant. A sound with no probability entry returns 1, so it always plays.
		Sounds sound = CACHED_SOUND_LOCATIONS.get(soundAssetPath);
		Float probability = SoundProbabilities.SOUND_PROBABILITIES.get(sound);
		if (probability == null) {
			return 1f;
		}
		return probability;
	}

	/**
	 * Returns the volume that a specific sound should be played at
	 */
	public static float getVolume(String soundAssetPath, boolean raiding) {
		// A volume found by the same path-to-constant lookup as getProbability, defaulting to full
		// volume 1 when the sound has no entry.
		Sounds sound = CACHED_SOUND_LOCATIONS.get(soundAssetPath);
		Float volume = SoundVolumes.SOUND_VOLUMES.get(sound);
		if (volume == null) {
			volume = 1f;
		}
		// While raiding, every sound is 0.2 quieter and never negative. For example, 0.5 becomes
		// 0.3, and 0.1 becomes 0 instead of -0.1.
		if (raiding) {
			volume = Math.max(0, volume - 0.2f);
		}
		return volume;
	}

	/**
	 * Handles a sound event for an entity by playing the sound assigned to a matching event
	 */
	private static void handleSoundEventDefault(Entity entity, Event e) {
		// This is the shared path for every listener built above, and for BROZERKER sounds outside
		// the two target-dependent ones. Only "play_audio" events are handled, and nothing is
		// dispatched unless the event string names an existing Sounds constant.
		if (e.getData().getName().equalsIgnoreCase("play_audio")) {
			Sounds sound = null;
			String soundName = e.getString().trim();
			try {
				// valueOf throws for a name with no matching constant. The catch then logs which
				// entity type asked for it, and sound stays null, so the event is dropped. A found
				// sound is replaced by getRandomVariation's result, so the dispatched asset can
				// differ from the one named in the animation.
				sound = Sounds.valueOf(soundName);
				if (sound != null) {
					sound = sound.getRandomVariation();
				}
			} catch (Exception ignore) {
				// The warning names the entity's type through whichever getter its class offers,
				// so a missing sound can be traced to the unit, environment entity or projectile
				// whose animation requested it.
				if (entity instanceof Unit) {
					LOG.warn("Missing " + soundName + " sound for " + ((Unit)entity).getData().getType());
				} else if (entity instanceof EnvEntity) {
					LOG.warn("Missing " + soundName + " sound for " + ((EnvEntity)entity).getType());
				} else if (entity instanceof Projectile) {
					LOG.warn("Missing " + soundName + " sound for " + ((Projectile)entity).getType());
				}else {
					LOG.warn("Missing " + soundName + " sound for unknown entity");
				}
			}
			// Dispatches the chosen constant's asset path as an entity play-sound event attributed
			// to the entity whose animation fired.
			if (sound != null) {
				EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(entity, sound.getAsset()));
			}
		}
	}

	/**
	 * Queues the sound assets of every unit type that can appear in a raid, then starts loading.
	 * Types are taken from the attacking units, the unit data of every stage's defender team, and
	 * the instance's extra preloaded types. loadPostCreateAssets is called only after every
	 * requireAsset call, so all of these sounds have been queued before it runs.
	 */
	public static void loadRaidInstance(RaidInstance instance, BaseScreen screen) {
		for (Unit unit : instance.getAttackers()) {
			requireUnitSounds(unit, screen);
		}
		// In the ANIMATION tool mode, defender sounds are not queued; only attackers and extra
		// preloaded types are.
		if (BuildOptions.TOOL_MODE != ToolType.ANIMATION) {
			for (Array<UnitData> defenderTeam : instance.getStageDefenderInfos()) {
				for (UnitData defender : defenderTeam) {
					requireUnitSounds(defender, screen);
				}
			}
		}
		// These are types that may appear without being an attacker or a listed defender. They are
		// given the same per-type sound loading.
		for (UnitType type : instance.getExtraPreloadedUnits()) {
			requireUnitSounds(type, screen);
		}
		screen.loadPostCreateAssets();
	}

	/**
	 * Reduces a live unit to its UnitType, because sounds are grouped by type, not by instance.
	 */
	private static void requireUnitSounds(Unit unit, BaseScreen screen) {
		requireUnitSounds(unit.getData().getType(), screen);
	}

	/**
	 * Reduces defender data to its UnitType, the same key used for attackers, so both go through
	 * the single type-based overload.
	 */
	private static void requireUnitSounds(UnitData data, BaseScreen screen) {
		requireUnitSounds(data.getType(), screen);
	}

	private static void requireUnitSounds(UnitType unitType, BaseScreen screen) {
		// The set is never null because every UnitType was given one in the static block. Each
		// asset is required as a Sound, and a type with no sounds queues nothing.
		Set<Sounds> sounds = UNIT_MAPPING.get(unitType);
		for (Sounds sound : sounds) {
			screen.requireAsset(sound.getAsset(), Sound.class);
		}
	}

	

}
