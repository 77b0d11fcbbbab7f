package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.AnimationStateListener;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

/**
 * Nested animation adapters that spawn particle effects on spine events, and a factory that
 * picks the listener for a unit's type and skin.
 */
public class AnimationVFXListenerUtil {

    /**
     * Spawns the skill-five particle effect on the root bone when a visible unit's animation fires
     * "vfx_skill5". All other events are ignored.
     */
    public static final class AngelicHeraldAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * Keeps the skeleton and the entity for the listener's whole life. Both are final, so the
         * listener stays bound to one unit and rig and must be rebuilt if either changes.
         */
        public AngelicHeraldAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs for every spine event on any track and ignores the track index. Nothing is spawned
         * while the entity is hidden. The event name is matched ignoring case, so "VFX_SKILL5"
         * also triggers the effect.
         */
        public final void event(int trackIndex, Event event) {
            if (entity.isVisible()) {
                // The effect is mirrored only when the unit faces LEFT. Any other direction spawns
                // it unflipped. The direction is read at the moment the event fires, not when the
                // listener was built.
                boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
                if (event.getData().getName().equalsIgnoreCase("vfx_skill5")) {
                    // The bone is looked up by name on each event. If the skeleton has no bone
                    // named "root", the event is dropped silently and no particle is spawned.
                    Bone bone = skeleton.findBone("root");
                    if (bone != null) {
                        // The effect is attached to the bone, so it follows that bone's position.
                        // The trailing -1L is passed through unchanged to the spawn event, in the
                        // same way as the other adapters in this file.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroAngelicHerald_Skill5, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns death dust on the "head02" bone when a visible unit's animation fires "vfx_death".
     * Other events, and skeletons without that bone, produce nothing.
     */
    public static final class CatapultKnightAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * The constructor takes the skeleton first and the entity second, the same order the
         * factory uses for every adapter.
         */
        public CatapultKnightAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same guard order as the other adapters: visibility first, then the event name, then the
         * bone lookup. A hidden unit never causes a bone lookup.
         */
        public final void event(int trackIndex, Event event) {
            if (entity.isVisible()) {
                boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
                if (event.getData().getName().equalsIgnoreCase("vfx_death")) {
                    Bone bone = skeleton.findBone("head02");
                    if (bone != null) {
                        // The trailing -1L matches the value used by the other death and skill
                        // effects in this file.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCatapultKnight_DeathDust, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns the basic-attack effect on the "spine01" bone for "vfx_attack".
     */
    public static final class NpcAngelicAvengerAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * Nothing is checked here. A null entity or skeleton would only fail later, when an event
         * arrives.
         */
        public NpcAngelicAvengerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (entity.isVisible()) {
                boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
                if (event.getData().getName().equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("spine01");
                    if (bone != null) {
                        // This adapter passes 1000L as the last argument. The sprite adapter
                        // passes 100L and the death and skill adapters pass -1L, so this value is
                        // set per effect and is not shared.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterAngelicAvenger_BasicAttack, flip, 1000L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns the attack effect on the "stick" bone for "vfx_attack". The event name is the same as
     * the one the avenger adapter uses. Which effect plays depends only on which adapter is
     * attached to the unit.
     */
    public static final class NpcBuffSpriteAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * Holds references only. The entity's visibility and direction are read again on every
         * event.
         */
        public NpcBuffSpriteAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (entity.isVisible()) {
                boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
                if (event.getData().getName().equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("stick");
                    if (bone != null) {
                        // The particle type constant is used exactly as it is declared in
                        // ParticleType. Renaming either side must keep both in step.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSpriteBuff_AttackStcik, flip, 100L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns the death pop on the "arm1-b" bone for "vfx_death_a". The "_a" suffix is part of the
     * exact name matched, so "vfx_death" alone does not trigger this adapter.
     */
    public static final class NpcFleaDemonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * Built once per unit by the factory and then reused for every event that unit's animation
         * fires.
         */
        public NpcFleaDemonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(int trackIndex, Event event) {
            if (entity.isVisible()) {
                boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
                if (event.getData().getName().equalsIgnoreCase("vfx_death_a")) {
                    // Bone names are matched exactly as spelled, hyphen included. A skeleton that
                    // names the bone differently gets no effect and reports no error.
                    Bone bone = skeleton.findBone("arm1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterFleaDemon_deathPop, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Picks the animation listener for a unit from its unit type and, for some types, its skin.
     * Returns null for any type without a case here, so callers must be ready to attach no
     * listener at all. Every listener is built from the same skeleton and unit, and each reacts
     * only to its own spine event names.
     */
    public static AnimationStateListener defaultUnitVFX(Unit entity) {
        // The skeleton is fetched once, before the switch, and shared by whichever listener is
        // built. Each listener looks up its bones on this skeleton when an event fires, so it must
        // be the skeleton that the listened-to animation state drives.
        Skeleton skeleton = entity.getAnimationElement().getSkeleton();
        switch (entity.getData().getType()) {
            // The NPC cases at the top and those near the end follow the same rule: one listener
            // per type, with no skin checks except the one noted further down.
            case NPC_EVIL_WIZARD:
                return new NpcEvilWizardAnimationAdapter(skeleton, entity);
            case NPC_GIANT_PLANT:
                return new NpcGiantPlantAnimationAdapter(skeleton, entity);
            case NPC_GIANT_PLANT_ROOT:
                return new NpcGiantPlantRootAnimationAdapter(skeleton, entity);
            case NPC_GOLD_COLOSSUS:
                return new NpcGoldColossusAnimationAdapter(skeleton, entity);
            // Where a type has skins with their own effects, each skin is tested before the base
            // adapter is returned. Any skin not listed, including no skin, gets the base adapter
            // for the type.
            case ABYSS_DRAGON:
                if (entity.getData().getSkinType() == ItemType.SKIN_ABYSS_DRAGON_WINTER) {
                    return new SkinAbyssDragonWinterAnimationAdapter(skeleton, entity);
                }
                return new AbyssDragonAnimationAdapter(skeleton, entity);
            case ANCIENT_DWARF:
                if (entity.getData().getSkinType() == ItemType.SKIN_ANCIENT_DWARF_MECHA) {
                    return new SkinAncientDwarfMechaAnimationAdapter(skeleton, entity);
                }
                return new AncientDwarfAnimationAdapter(skeleton, entity);
            // This type has two skin-specific listeners. The checks are exact equality on one skin
            // value, so their order does not change the result. Only the fallback has to stay
            // last.
            case ANGEL_DRAGON:
                if (entity.getData().getSkinType() == ItemType.SKIN_ANGEL_DRAGON_FALLEN) {
                    return new SkinAngelDragonFallenAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_ANGEL_DRAGON_USERCONTEST) {
                    return new SkinAngelDragonUsercontestAnimationAdapter(skeleton, entity);
                }
                return new AngelDragonAnimationAdapter(skeleton, entity);
            // These hero types have no skin-specific effects, so every skin shares one listener.
            case ANGELIC_HERALD:
                return new AngelicHeraldAnimationAdapter(skeleton, entity);
            case UNSTABLE_UNDERSTUDY:
                return new UnstableUnderstudyAnimationAdapter(skeleton, entity);
            case AQUATIC_MAN:
                return new AquaticManAnimationAdapter(skeleton, entity);
            case BANSHEE:
                return new BansheeAnimationAdapter(skeleton, entity);
            case BARDBARIAN:
                return new BardbarianAnimationAdapter(skeleton, entity);
            case BLACK_WING:
                if (entity.getData().getSkinType() == ItemType.SKIN_BLACK_WING_MECHA) {
                    return new SkinBlackWingMechaAnimationAdapter(skeleton, entity);
                }
                return new BlackWingAnimationAdapter(skeleton, entity);
            case BONE_DRAGON:
                return new BoneDragonAnimationAdapter(skeleton, entity);
            case BROZERKER:
                return new BrozerkerAnimationAdapter(skeleton, entity);
            case SNAP_DRAGON:
                return new SnapDragonAnimationAdapter(skeleton, entity);
            case BULWARK_ANGEL:
                return new BulwarkAngelAnimationAdapter(skeleton, entity);
            case BURNT_ONE:
                if (entity.getData().getSkinType() == ItemType.SKIN_BURNT_ONE_VOODOO) {
                    return new SkinBurntOneVoodooAnimationAdapter(skeleton, entity);
                }
                return new BurntOneAnimationAdapter(skeleton, entity);
            case CATAPULT_KNIGHT:
                return new CatapultKnightAnimationAdapter(skeleton, entity);
            case CENTAUR_OF_ATTENTION:
                return new CentaurOfAttentionAnimationAdapter(skeleton, entity);
            case CLAW_MAN:
                return new ClawManAnimationAdapter(skeleton, entity);
            // Three skins each get their own listener here. Any other skin value falls through to
            // the plain listener.
            case CURSED_STATUE:
                if (entity.getData().getSkinType() == ItemType.SKIN_CURSED_STATUE_HAWAII) {
                    return new SkinCursedStatueHawaiiAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_CURSED_STATUE_MEER) {
                    return new SkinCursedStatueMeerAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_CURSED_STATUE_USERCONTEST) {
                    return new SkinCursedStatueUsercontestAnimationAdapter(skeleton, entity);
                }
                return new CursedStatueAnimationAdapter(skeleton, entity);
            case CYCLOPS_WIZARD:
                return new CyclopsWizardAnimationAdapter(skeleton, entity);
            case DARK_HERO:
                return new DarkHeroAnimationAdapter(skeleton, entity);
            case DARK_HORSE:
                return new DarkHorseAnimationAdapter(skeleton, entity);
            case DEEP_DRAGON:
                return new DeepDragonAnimationAdapter(skeleton, entity);
            case DEMON_TOTEM:
                return new DemonTotemAnimationAdapter(skeleton, entity);
            case DIGGER_MOLE:
                return new DiggerMoleAnimationAdapter(skeleton, entity);
            case DOPPELGANGER:
                if (entity.getData().getSkinType() == ItemType.SKIN_DOPPELGANGER_MOLTEN) {
                    return new SkinDoppelgangerMoltenAnimationAdapter(skeleton, entity);
                }
                return new DoppelgangerAnimationAdapter(skeleton, entity);
            case DRAGON_LADY:
                if (entity.getData().getSkinType() == ItemType.SKIN_DRAGON_LADY_SPACE_KNIGHT) {
                    return new SkinDragonLadySpaceKnightAnimationAdapter(skeleton, entity);
                }
                return new DragonLadyAnimationAdapter(skeleton, entity);
            case DRAGON_SLAYER:
                if (entity.getData().getSkinType() == ItemType.SKIN_DRAGON_SLAYER_UNICORN) {
                    return new SkinDragonSlayerUnicornAnimationAdapter(skeleton, entity);
                }
                return new DragonSlayerAnimationAdapter(skeleton, entity);
            case DRAGZILLA:
                return new DragzillaAnimationAdapter(skeleton, entity);
            case DRUIDINATRIX:
                if (entity.getData().getSkinType() == ItemType.SKIN_DRUIDINATRIX_MASTERY) {
                    return new SkinDruidinatrixMasteryAnimationAdapter(skeleton, entity);
                }
                return new DruidinatrixAnimationAdapter(skeleton, entity);
            case DUNGEON_MAN:
                if (entity.getData().getSkinType() == ItemType.SKIN_DUNGEON_MAN_MECHA) {
                    return new SkinDungeonManMechaAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_DUNGEON_MAN_MASTERY) {
                    return new SkinDungeonManMasteryAnimationAdapter(skeleton, entity);
                }
                return new DungeonManAnimationAdapter(skeleton, entity);
            case DWARVEN_ARCHER:
                return new DwarvenArcherAnimationAdapter(skeleton, entity);
            case ELECTROYETI:
                return new ElectroyetiAnimationAdapter(skeleton, entity);
            case ETERNAL_ENCHANTER:
                return new EternalEnchanterAnimationAdapter(skeleton, entity);
            case MOON_DRAKE:
                if (entity.getData().getSkinType() == ItemType.SKIN_MOON_DRAKE_MECHA) {
                    return new SkinMoonDrakeMechaAnimationAdapter(skeleton, entity);
                }
                return new MoonDrakeAnimationAdapter(skeleton, entity);
            case FAITH_HEALER:
                return new FaithHealerAnimationAdapter(skeleton, entity);
            case FORGOTTEN_DRAGON:
                return new ForgottenDragonAnimationAdapter(skeleton, entity);
            case FROST_GIANT:
                return new FrostGiantAnimationAdapter(skeleton, entity);
            case GENIE:
                return new GenieAnimationAdapter(skeleton, entity);
            case GRAND_HUNTRESS:
                return new GrandHuntressAnimationAdapter(skeleton, entity);
            case GREED_DRAGON:
                return new GreedDragonAnimationAdapter(skeleton, entity);
            case GROOVY_DRUID:
                if (entity.getData().getSkinType() == ItemType.SKIN_GROOVY_DRUID_DISCO) {
                    return new SkinGroovyDruidDiscoAnimationAdapter(skeleton, entity);
                }
                return new GroovyDruidAnimationAdapter(skeleton, entity);
            case KARAOKE_KING:
                return new KaraokeKingAnimationAdapter(skeleton, entity);
            case KRAKEN_KING:
                if (entity.getData().getSkinType() == ItemType.SKIN_KRAKEN_KING_MECHALORD) {
                    return new SkinKrakenKingMechalordAnimationAdapter(skeleton, entity);
                }
                return new KrakenKingAnimationAdapter(skeleton, entity);
            case LAST_DEFENDER:
                return new LastDefenderAnimationAdapter(skeleton, entity);
            case MAGIC_DRAGON:
                return new MagicDragonAnimationAdapter(skeleton, entity);
            case MEDUSA:
                if (entity.getData().getSkinType() == ItemType.SKIN_MEDUSA_HORROR) {
                    return new SkinMedusaHorrorAnimationAdapter(skeleton, entity);
                }
                return new MedusaAnimationAdapter(skeleton, entity);
            case MINOTAUR:
                return new MinotaurAnimationAdapter(skeleton, entity);
            case MISTRESS_MANICURE:
                return new MistressManicureAnimationAdapter(skeleton, entity);
            case NINJA_DWARF:
                if (entity.getData().getSkinType() == ItemType.SKIN_NINJA_DWARF_FRIGGING_RABBIT) {
                    return new SkinNinjaDwarfFriggingRabbitAnimationAdapter(skeleton, entity);
                }
                return new NinjaDwarfAnimationAdapter(skeleton, entity);
            case ORC_MONK:
                return new OrcMonkAnimationAdapter(skeleton, entity);
            case PCH_ANUBIS_DRAGON:
                return new PchAnubisDragonAnimationAdapter(skeleton, entity);
            case PIRATE:
                return new PirateAnimationAdapter(skeleton, entity);
            case PLAGUE_ENTREPRENEUR:
                return new PlagueEntrepreneurAnimationAdapter(skeleton, entity);
            case PLANT_SOUL:
                if (entity.getData().getSkinType() == ItemType.SKIN_PLANT_SOUL_COUNTRY) {
                    return new SkinPlantSoulCountryAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_PLANT_SOUL_MASTERY) {
                    return new SkinPlantSoulMasteryAnimationAdapter(skeleton, entity);
                }
                return new PlantSoulAnimationAdapter(skeleton, entity);
            case POLEMASTER:
                return new PolemasterAnimationAdapter(skeleton, entity);
            case RABID_DRAGON:
                return new RabidDragonAnimationAdapter(skeleton, entity);
            case RAGING_REVENANT:
                return new RagingRevenantAnimationAdapter(skeleton, entity);
            case CRIMSON_WITCH:
                return new CrimsonWitchAnimationAdapter(skeleton, entity);
            case ROLLER_WARRIOR:
                return new RollerWarriorAnimationAdapter(skeleton, entity);
            case SADISTIC_DANCER:
                if (entity.getData().getSkinType() == ItemType.SKIN_SADISTIC_DANCER_MECHA) {
                    return new SkinSadisticDancerMechaAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_SADISTIC_DANCER_WINTER) {
                    return new SkinSadisticDancerWinterAnimationAdapter(skeleton, entity);
                }
                return new SadisticDancerAnimationAdapter(skeleton, entity);
            case DUST_DEVIL:
                return new DustDevilAnimationAdapter(skeleton, entity);
            case SATYR:
                return new SatyrAnimationAdapter(skeleton, entity);
            case SAVAGE_CUTIE:
                return new SavageCutieAnimationAdapter(skeleton, entity);
            case SHADOW_ASSASSIN:
                if (entity.getData().getSkinType() == ItemType.SKIN_SHADOW_ASSASSIN_WATCH) {
                    return new SkinShadowAssassinWatchAnimationAdapter(skeleton, entity);
                }
                return new ShadowAssassinAnimationAdapter(skeleton, entity);
            case SHADOW_OF_SVEN:
                if (entity.getData().getSkinType() == ItemType.SKIN_SHADOW_OF_SVEN_MECHA) {
                    return new SkinShadowOfSvenMechaAnimationAdapter(skeleton, entity);
                }
                return new ShadowOfSvenAnimationAdapter(skeleton, entity);
            case SILENT_SPIRIT:
                return new SilentSpiritAnimationAdapter(skeleton, entity);
            case SKELETON_KING:
                if (entity.getData().getSkinType() == ItemType.SKIN_SKELETON_KING_ASCENDANT) {
                    return new SkinSkeletonKingAscendantAnimationAdapter(skeleton, entity);
                }
                return new SkeletonKingAnimationAdapter(skeleton, entity);
            case HYDRA:
                return new HydraAnimationAdapter(skeleton, entity);
            case SNIPER_WOLF:
                return new SniperWolfAnimationAdapter(skeleton, entity);
            case SOJOURNER_SORCERESS:
                return new SojournerSorceressAnimationAdapter(skeleton, entity);
            case SNAPPER_BONE:
                return new SnapperBoneAnimationAdapter(skeleton, entity);
            case SPECTRAL_DRAGON:
                if (entity.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_EASTER) {
                    return new SkinSpectralDragonEasterAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_REDDRAGON) {
                    return new SkinSpectralDragonReddragonAnimationAdapter(skeleton, entity);
                }
                return new SpectralDragonAnimationAdapter(skeleton, entity);
            case SPIDER_QUEEN:
                if (entity.getData().getSkinType() == ItemType.SKIN_SPIDER_QUEEN_MASTERY) {
                    return new SkinSpiderQueenMasteryAnimationAdapter(skeleton, entity);
                }
                return new SpiderQueenAnimationAdapter(skeleton, entity);
            case SPIKEY_DRAGON:
                return new SpikeyDragonAnimationAdapter(skeleton, entity);
            case STEPLADDER_BROTHERS:
                if (entity.getData().getSkinType() == ItemType.SKIN_STEPLADDER_BROTHERS_HORROR) {
                    return new SkinStepladderBrothersHorrorAnimationAdapter(skeleton, entity);
                }
                return new StepladderBrothersAnimationAdapter(skeleton, entity);
            case STORM_DRAGON:
                return new StormDragonAnimationAdapter(skeleton, entity);
            case STOWAWAY:
                return new StowawayAnimationAdapter(skeleton, entity);
            case SUN_SEEKER:
                if (entity.getData().getSkinType() == ItemType.SKIN_SUN_SEEKER_SNOW) {
                    return new SkinSunSeekerSnowAnimationAdapter(skeleton, entity);
                }
                return new SunSeekerAnimationAdapter(skeleton, entity);
            case TOMB_ANGEL:
                if (entity.getData().getSkinType() == ItemType.SKIN_TOMB_ANGEL_USERCONTEST) {
                    return new SkinTombAngelUsercontestAnimationAdapter(skeleton, entity);
                }
                return new TombAngelAnimationAdapter(skeleton, entity);
            case TRIPLE_THREAT:
                return new TripleThreatAnimationAdapter(skeleton, entity);
            case UMLAUT_THE_FIRST:
                return new UmlautTheFirstAnimationAdapter(skeleton, entity);
            case UNICORGI:
                return new UnicorgiAnimationAdapter(skeleton, entity);
            case UNRIPE_MYTHOLOGY:
                return new UnripeMythologyAnimationAdapter(skeleton, entity);
            case DARK_DRACUL:
                if (entity.getData().getSkinType() == ItemType.SKIN_DARK_DRACUL_HORROR) {
                    return new SkinDarkDraculHorrorAnimationAdapter(skeleton, entity);
                }
                return new DarkDraculAnimationAdapter(skeleton, entity);
            case VERMILION_PRIESTESS:
                return new VermilionPriestessAnimationAdapter(skeleton, entity);
            case VILE_BILE:
                return new VileBileAnimationAdapter(skeleton, entity);
            case VOID_WYVERN:
                if (entity.getData().getSkinType() == ItemType.SKIN_VOID_WYVERN_IMAGINATION) {
                    return new SkinVoidWyvernImaginationAnimationAdapter(skeleton, entity);
                }
                if (entity.getData().getSkinType() == ItemType.SKIN_VOID_WYVERN_MASTERY) {
                    return new SkinVoidWyvernMasteryAnimationAdapter(skeleton, entity);
                }
                return new VoidWyvernAnimationAdapter(skeleton, entity);
            case COSMIC_ELF:
                return new CosmicElfAnimationAdapter(skeleton, entity);
            case VULTURE_DRAGON:
                return new VultureDragonAnimationAdapter(skeleton, entity);
            case WEE_WITCH:
                if (entity.getData().getSkinType() == ItemType.SKIN_WEE_WITCH_HORROR) {
                    return new SkinWeeWitchHorrorAnimationAdapter(skeleton, entity);
                }
                return new WeeWitchAnimationAdapter(skeleton, entity);
            case WEREDRAGON:
                if (entity.getData().getSkinType() == ItemType.SKIN_WEREDRAGON_MASTERY) {
                    return new SkinWeredragonMasteryAnimationAdapter(skeleton, entity);
                }
                return new WeredragonAnimationAdapter(skeleton, entity);
            case WHITE_TIGRESS:
                return new WhiteTigressAnimationAdapter(skeleton, entity);
            case ZOMBIE_SQUIRE:
                if (entity.getData().getSkinType() == ItemType.SKIN_ZOMBIE_SQUIRE_DIGITAL) {
                    return new SkinZombieSquireDigitalAnimationAdapter(skeleton, entity);
                }
                return new ZombieSquireAnimationAdapter(skeleton, entity);
            // Enemy NPC types follow from here. Each maps to a single listener.
            case NPC_ANGELIC_AVENGER:
                return new NpcAngelicAvengerAnimationAdapter(skeleton, entity);
            case NPC_ANT:
                return new NpcAntAnimationAdapter(skeleton, entity);
            case NPC_ANUBIS_DRAGON:
                return new NpcAnubisDragonAnimationAdapter(skeleton, entity);
            case NPC_WILDLING_ARCHER:
                return new NpcWildlingArcherAnimationAdapter(skeleton, entity);
            case NPC_MYSTIC_WILDLING:
                return new NpcMysticWildlingAnimationAdapter(skeleton, entity);
            case NPC_WILDLING_SNIPER:
                return new NpcWildlingSniperAnimationAdapter(skeleton, entity);
            case NPC_ABYSS_DRAGON:
                return new NpcAbyssDragonAnimationAdapter(skeleton, entity);
            case NPC_BOSS_ABYSS_DRAGON:
                return new NpcBossAbyssDragonAnimationAdapter(skeleton, entity);
            case NPC_BOSS_ANUBIS_DRAGON:
                return new NpcBossAnubisDragonAnimationAdapter(skeleton, entity);
            case NPC_BOSS_ANDRAGONUS_THE_FIRST:
                return new NpcBossAndragonusTheFirstAnimationAdapter(skeleton, entity);
            case NPC_BOSS_UMLAUT_THE_FIFTH_FIRST:
                return new NpcBossUmlautTheFifthFirstAnimationAdapter(skeleton, entity);
            case NPC_CAULDRON_MONSTER:
                return new NpcCauldronMonsterAnimationAdapter(skeleton, entity);
            case NPC_CLOUD_MONSTER:
                return new NpcCloudMonsterAnimationAdapter(skeleton, entity);
            case NPC_CRYSTAL_LIZARD:
                return new NpcCrystalLizardAnimationAdapter(skeleton, entity);
            case NPC_EYEBALL:
                return new NpcEyeballAnimationAdapter(skeleton, entity);
            case NPC_FLEA_DEMON:
                return new NpcFleaDemonAnimationAdapter(skeleton, entity);
            case NPC_HEAD_CRAB:
                return new NpcHeadCrabAnimationAdapter(skeleton, entity);
            case NPC_INFERNO_SPIDER:
                return new NpcInfernoSpiderAnimationAdapter(skeleton, entity);
            case NPC_KAMIKAZE_GNOME:
                return new NpcKamikazeGnomeAnimationAdapter(skeleton, entity);
            case NPC_KING_IMP:
                return new NpcKingImpAnimationAdapter(skeleton, entity);
            case NPC_LYING_LANTERN:
                return new NpcLyingLanternAnimationAdapter(skeleton, entity);
            case NPC_ICE_GOLEM:
                return new NpcIceGolemAnimationAdapter(skeleton, entity);
            case NPC_FIRE_IMP:
                return new NpcFireImpAnimationAdapter(skeleton, entity);
            case NPC_POTTED_PLANT:
                return new NpcPottedPlantAnimationAdapter(skeleton, entity);
            case NPC_MR_SMASHY:
                return new NpcMrSmashyAnimationAdapter(skeleton, entity);
            case NPC_MUSHROOM:
                return new NpcMushroomAnimationAdapter(skeleton, entity);
            case NPC_CRYSTAL_GOLEM:
                return new NpcCrystalGolemAnimationAdapter(skeleton, entity);
            case NPC_STONE_IMP:
                return new NpcStoneImpAnimationAdapter(skeleton, entity);
            case NPC_PLAGUE_SKULKER:
                return new NpcPlagueSkulkerAnimationAdapter(skeleton, entity);
            case NPC_RED_TIGER:
                return new NpcRedTigerAnimationAdapter(skeleton, entity);
            case NPC_SCARECROW:
                return new NpcScarecrowAnimationAdapter(skeleton, entity);
            case NPC_SHARK:
                return new NpcSharkAnimationAdapter(skeleton, entity);
            case NPC_SINISTER_ASSAILANT:
                return new NpcSinisterAssailantAnimationAdapter(skeleton, entity);
            // The skin listener here has a name that differs from the NPC listener's naming
            // pattern. Selection still works only by matching the skin value.
            case NPC_SKELETON_DEER:
                if (entity.getData().getSkinType() == ItemType.SKIN_SKELETON_DEER_ASCENDANT_DEER) {
                    return new SkinSkeletonDeerAscendantDeerAnimationAdapter(skeleton, entity);
                }
                return new NpcSkeletonDeerAnimationAdapter(skeleton, entity);
            // The buff sprite and the healer sprite are separate types, and each gets its own
            // listener.
            case NPC_BUFF_SPRITE:
                return new NpcBuffSpriteAnimationAdapter(skeleton, entity);
            case NPC_HEALER_SPRITE:
                return new NpcHealerSpriteAnimationAdapter(skeleton, entity);
            case NPC_SQUID:
                return new NpcSquidAnimationAdapter(skeleton, entity);
            case NPC_TROLL_BLOB:
                return new NpcTrollBlobAnimationAdapter(skeleton, entity);
            case NPC_UMLAUT_THE_FIFTH_FIRST:
                return new NpcUmlautTheFifthFirstAnimationAdapter(skeleton, entity);
            // Unit types with no particle hook fall through to here. Adding an adapter for a new
            // type needs a matching case above, or the type keeps getting null.
            default:
                return null;
        }
    }
}
