package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationStateData;
import com.prirevik.rpg.game.objects.SceneInt;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import java.util.Map;

public class DisplayDataUtil {
    /**
     * Display scale factor per unit type. A type with no entry has no scale here, so lookups must
     * handle a missing value.
     */
    public static final Map<UnitType, Float> UNIT_SCALING;

    /** Sets the animation mix times for the display of the given unit, based on its costume or unit type. */
    public static void initMixData(Unit unit, AnimationStateData data) {
        UnitType typeToUse;
        // A costume's type wins over the unit's own type, so a costumed unit gets the mix settings
        // of the costume it is shown as.
        if (unit.isWearingCostume()) {
            typeToUse = unit.getCostume();
        } else {
            typeToUse = unit.getData().getType();
        }

        // This switch throws NullPointerException if the chosen type is null, for example a unit
        // flagged as costumed whose getCostume() returns null.
        switch (typeToUse) {
        case NPC_GIANT_PLANT:
        	data.setDefaultMix(.1f);
        	// Only before boss stage 2 do these bite and poison transitions cut instantly. From
        	// stage 2 on they blend over the 0.1 s default set just above.
        	if (unit.getScene().getSceneInt(SceneInt.BOSS_STAGE) < 2) {
        		data.setMix("bite_attack1", "bite_attack2", 0f);
        		data.setMix("bite_attack_swallow", "bite_attack_pullback_to_pot", 0f);
        		data.setMix("bite_attack_pullback", "bite_attack_pullback_to_pot", 0f);
        		data.setMix("idle_special", "spew_poison", 0f);
        	}
        	break;
        // No mix is set here, so the data keeps whatever default mix it already had. Spine's own
        // default is 0, which means instant switches.
        case RAGING_REVENANT:
        	break;
        // Only skill3 to hit is made instant. Unlike the default branch, no default mix is set
        // here, so all other transitions keep the data's existing default.
        case SPIKEY_DRAGON:
        	data.setMix("skill3", "hit", 0.0f);
        	break;
        // Leaving skill1_attack for idle or attack snaps with no blend. As with SPIKEY_DRAGON, the
        // default mix is left unchanged.
        case NPC_ANT:
        	data.setMix("skill1_attack", "idle", 0f);
        	data.setMix("skill1_attack", "attack", 0f);
        	break;
        case NPC_SQUIRREL:
        	// Every transition for this type is instant, with no blending at all.
        	data.setDefaultMix(0f);
        	break;
        // All other types blend every animation change over 0.1 seconds.
        default:
        	data.setDefaultMix(.1f);
        }
    }

    /**
     * Each put overwrites any earlier value for the same type, so if a type were listed twice,
     * only its last entry would count.
     */
    private static void setupScaling() {
        UNIT_SCALING.put(UnitType.FAITH_HEALER, 0.52f);
        UNIT_SCALING.put(UnitType.NINJA_DWARF, 0.95f);
        UNIT_SCALING.put(UnitType.POLEMASTER, 0.97f);
        UNIT_SCALING.put(UnitType.COSMIC_ELF, 0.86f);
        UNIT_SCALING.put(UnitType.UNSTABLE_UNDERSTUDY, 0.95f);
        UNIT_SCALING.put(UnitType.DARK_DRACUL, 1.26f);
        UNIT_SCALING.put(UnitType.HYDRA, 0.88f);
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
        UNIT_SCALING.put(UnitType.NPC_EVIL_WIZARD, 1.35f);
        UNIT_SCALING.put(UnitType.NPC_GOLD_COLOSSUS, 1.5f);
        UNIT_SCALING.put(UnitType.NPC_CAULDRON_MONSTER, 1.05f);
        UNIT_SCALING.put(UnitType.NPC_SQUID, 1.05f);
        UNIT_SCALING.put(UnitType.DWARVEN_ARCHER, 0.79f);
        UNIT_SCALING.put(UnitType.ORC_MONK, 1.05f);
        UNIT_SCALING.put(UnitType.RABID_DRAGON, 1.05f);
        // The giant plant is drawn at 1.45, while its roots use 0.9 at the next line. Each is
        // scaled on its own entry.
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
        // The product is 1.3: the base scale of 1.0 times an extra 1.3 enlargement.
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
        // This works the same as NPC_KING_IMP, giving an effective scale of 1.3.
        UNIT_SCALING.put(UnitType.NPC_RED_TIGER, 1.0f * 1.3f);
        UNIT_SCALING.put(UnitType.DARK_HERO, 1.0f);
    }

}
