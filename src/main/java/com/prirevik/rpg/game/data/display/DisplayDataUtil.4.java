package com.prirevik.rpg.game.data.display;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.network.messages.UnitType;

public class DisplayDataUtil {
	/**
	 * Registers the shadow bone, offset and scale for each unit and environment entity.
	 */
	private static void setupShadows() {
		addUnitShadow(UnitType.NINJA_DWARF, "torso", 20f, 22f, 0.85f, 0.9f);
		addUnitShadow(UnitType.FAITH_HEALER, "torso", 10f, -10f, 1.25f, 1.45f);
		addUnitShadow(UnitType.BROZERKER, "body", 30f, -25f, 1.8f, 1.8f);
		addUnitShadow(UnitType.ELECTROYETI, "torso", 0f, -30f, 1.25f, 1.45f);
		addUnitShadow(UnitType.DRAGON_LADY, "body", 0f, -40f, 1, 1.45f);
		addUnitShadow(UnitType.NPC_FIRE_IMP, "body", 0f, -60f, 0.72f, 0.8f);
		// The fire imp, stone imp and king imp rows share identical values. The king imp row is
		// further down the list, so keep all three in step when editing.
		addUnitShadow(UnitType.NPC_STONE_IMP, "body", 0f, -60f, 0.72f, 0.8f);
		addUnitShadow(UnitType.CENTAUR_OF_ATTENTION, "body", -50f, -60f, 1.5f, 1.5f);
		// This is the only unit entry that passes null as the bone name. How a null bone is
		// handled depends on addUnitShadow, so keep it null rather than substituting a guessed
		// name.
		addUnitShadow(UnitType.HYDRA, null, -40f, 20f, 0.85f, 0.85f);
		addUnitShadow(UnitType.NPC_GOBLIN, "torso", 40f, -40f, 1.20f, 1.45f);
		addUnitShadow(UnitType.NPC_CRYSTAL_GOLEM, "torso", 10f, -20f, 1.15f, 1.3f);
		// This row repeats the crystal golem's values above.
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
		// Bone names are not limited to "root", "body" and "torso". Any bone of the unit's
		// skeleton may be named, such as "hand-b" here or "wood" on the next line.
		addUnitShadow(UnitType.NPC_SQUID, "hand-b", 0f, 0f, 1.1f, 1.7f);
		addUnitShadow(UnitType.NPC_CAULDRON_MONSTER, "wood", 25f, 0f, 1.4f, 1.7f);
		// The bone string "boby" is used as written. It must match a bone name in this unit's
		// skeleton, not the "body" used by its neighbours.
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
		addUnitShadow(UnitType.VILE_BILE, "root", -40f, -20f, 1.3f, 1.7f);
		// These four rows copy VILE_BILE's values exactly and must be edited separately.
		addUnitShadow(UnitType.PLAGUE_ENTREPRENEUR, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.BURNT_ONE, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.NPC_FLEA_DEMON, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.NPC_ANGELIC_AVENGER, "root", -40f, -20f, 1.3f, 1.7f);
		addUnitShadow(UnitType.VOID_WYVERN, "body", 40f, -25f, 1.6f, 1.25f);
		addUnitShadow(UnitType.BULWARK_ANGEL, "body", 0f, -40f, 1f, 1.45f);
		addUnitShadow(UnitType.TOMB_ANGEL, "body", 0f, -25f, 1.15f, 1.25f);
		// This entry uses the most extreme values in the table: an offset of -200 and scales of 4
		// and 3.75. Check it by eye after changing any shared shadow handling.
		addUnitShadow(UnitType.TRIPLE_THREAT, "body", -200f, 20f, 4f, 3.75f);
		addUnitShadow(UnitType.ANGEL_DRAGON, "root", 0f, 0f, 1.2f, 1.3f);
		addUnitShadow(UnitType.DRAGON_SLAYER, "root", 0f, 0f, 1.75f, 2.5f);
		addUnitShadow(UnitType.GRAND_HUNTRESS, "root", -20f, -40f, 2f, 2f);
		addUnitShadow(UnitType.LAST_DEFENDER, "root", 20f, 10f, 1.1f, 1.3f);
		// This unit and the six that follow share one value set (20, 10, 1.1, 1.3). Changing one
		// row does not change the others, so a shared tweak must be repeated on each row.
		addUnitShadow(UnitType.SOJOURNER_SORCERESS, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.SHADOW_OF_SVEN, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.SUN_SEEKER, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.STEPLADDER_BROTHERS, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.FORGOTTEN_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.NPC_CRYSTAL_LIZARD, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.BLACK_WING, "root", 30f, 0f, 1.2f, 1.2f);
		// The integer literals -40 and 0 widen to float under Java's rules, so they behave the
		// same as -40f and 0f.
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
		// The boss and PCH variants here repeat NPC_ANUBIS_DRAGON's values by hand. The abyss
		// dragon rows and the two fifth-first rows below are paired the same way, so keep each
		// pair in step when editing.
		addUnitShadow(UnitType.NPC_BOSS_ANUBIS_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.PCH_ANUBIS_DRAGON, "root", 20f, 10f, 1.1f, 1.3f);
		addUnitShadow(UnitType.ABYSS_DRAGON, "root", -45f, -40f, 2.3f, 2.2f);
		addUnitShadow(UnitType.UMLAUT_THE_FIRST, "root", -100f, 0f, 2f, 2f);
		// A y offset of -250 with a scale of 3 is the largest vertical shift in the table. The
		// boss version further down uses the same numbers.
		addUnitShadow(UnitType.NPC_UMLAUT_THE_FIFTH_FIRST, "root", 0f, -250f, 3f, 3f);
		addUnitShadow(UnitType.NPC_BOSS_ABYSS_DRAGON, "root", -45f, -40f, 2.3f, 2.2f);
		addUnitShadow(UnitType.NPC_BOSS_ANDRAGONUS_THE_FIRST, "root", -60f, -20f, 3.2f, 3.3f);
		addUnitShadow(UnitType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST, "root", 0f, -250f, 3f, 3f);
		addUnitShadow(UnitType.NPC_SINISTER_ASSAILANT, "root", 0f, -20f, 1.5f, 1.5f);
		addUnitShadow(UnitType.NPC_RED_TIGER, "root", 0f, -20f, 1.5f, 1.5f);
		addUnitShadow(UnitType.DARK_HERO, "root", 0f, 0f, 1f, 1f);
		addUnitShadow(UnitType.CLAW_MAN, "root", -50f, -25f, 2.2f, 1.7f);
		
		// Environment entities are registered through their own method, keyed by EnvEntityType
		// rather than UnitType, using the same bone, offset and scale argument order.
		addEnvEntityShadow(EnvEntityType.COLOSSUS_FLAG, "body", 100f, 0f, 0.9f, 1.3f);
		addEnvEntityShadow(EnvEntityType.DRAGON_SLAYER_BANNER, "root", 0f, -50f, 0.5f, 0.5f);
		// Both digger mole skill entities use the root bone with no offset and half scale on both
		// axes. This is a smaller shadow than the DIGGER_MOLE unit itself, which uses 1.8 and 2.1.
		addEnvEntityShadow(EnvEntityType.DIGGER_MOLE_SKILL2, "root", 0f, 0f, 0.5f, 0.5f);
		addEnvEntityShadow(EnvEntityType.DIGGER_MOLE_SKILL3, "root", 0f, 0f, 0.5f, 0.5f);
	}
}
