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
import com.esotericsoftware.spine.AnimationState;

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
        public final void event(AnimationState.TrackEntry entry, Event event) {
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
        public final void event(AnimationState.TrackEntry entry, Event event) {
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

        public final void event(AnimationState.TrackEntry entry, Event event) {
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

        public final void event(AnimationState.TrackEntry entry, Event event) {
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

        public final void event(AnimationState.TrackEntry entry, Event event) {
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

    /**
     * Listens for Spine skeleton events on this hero and turns named events into particle spawns
     * attached to specific bones. One instance serves one skeleton and entity pair, both fixed at
     * construction.
     */
    public static final class AbyssDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs for every event keyed in the animation. Event names are matched ignoring case, and
         * any name not listed here is silently ignored, so a renamed event in the animation data
         * simply stops producing its effect rather than failing.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities spawn nothing, so effects are never queued for a hero that cannot
            // be seen. The direction is read only after this check, on each event, so a hero that
            // turns between events gets each effect mirrored to its current facing.
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill1_1")) {
                    // findBone returns null when the skeleton has no bone of that name. The null
                    // check drops the effect instead of throwing, which keeps an animation running
                    // even if a rig lacks the bone.
                    Bone bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        // The final argument is -1 here and in most calls, while a few calls below
                        // pass 500, 1000 or 1300. Keep the value each call site already uses when
                        // adding or editing entries, since the spawn event treats them
                        // differently.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill1_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill4_1")) {
                    // Skill 1 and skill 4 gather effects share this bone, so moving or renaming it
                    // in the rig affects both.
                    Bone bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill4_2")) {
                    Bone bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_WaterSpray, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event names for this hero follow the animation's own keys rather than a "vfx_" prefix, so
     * entries here must match those keys exactly apart from case.
     */
    public static final class AncientDwarfAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AncientDwarfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Several names below deliberately map to the same particle and bone: skill2_01 through
         * skill2_03 all spawn the Skill2 charge on arrow01, and both victory events spawn Blast02.
         * Each matching event spawns a fresh effect, so three keyed events give three charges.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                // Branches are tested in order and only the first match fires. Names such as
                // "skill4_01" and "skill4_01_1" are compared as whole strings, so neither shadows
                // the other.
                if (vfxName.equalsIgnoreCase("attack_03")) {
                    Bone bone = this.skeleton.findBone("body2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Attack_Knife, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_01")) {
                    Bone bone = this.skeleton.findBone("hair_dwarf05-1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Lash, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_02")) {
                    Bone bone = this.skeleton.findBone("upper_leg1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Buff, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill1_03")) {
                    // The root bone anchors the effect at the hero's base rather than at a moving
                    // limb.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill1_Ground, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_01")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_02")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill2_03")) {
                    Bone bone = this.skeleton.findBone("arrow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill2_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01")) {
                    Bone bone = this.skeleton.findBone("hatchet");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Muzzle, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01_1")) {
                    Bone bone = this.skeleton.findBone("crossbow01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Charge, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_04")) {
                    Bone bone = this.skeleton.findBone("hatchet");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Muzzle02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_04_02")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Cannon, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_06")) {
                    Bone bone = this.skeleton.findBone("skill4_stone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Skill4_Stone, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("victory_01")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Victory_Blast02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("victory_02")) {
                    Bone bone = this.skeleton.findBone("buff_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAncientDwarf_Victory_Blast02, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Unlike most adapters here, this one passes explicit durations for two effects (1000 for the
     * attack circle, 1300 for the skill 2 loop). All others pass -1.
     */
    public static final class AngelDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AngelDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                // The basic attack circle is the only effect here given 1000 as its last argument.
                if (vfxName.equalsIgnoreCase("vfx_attack_circle")) {
                    Bone bone = this.skeleton.findBone("vfx_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_BasicAttack_Circle, isReversed, 1000L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_end")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_End_Stars, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_start1")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_Start01_Convergence, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1_start2")) {
                    Bone bone = this.skeleton.findBone("halo");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill01_Start02_Convergence, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_end1")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_End01_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_end2")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_End02_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_loop1")) {
                    // Loop01 is anchored on finger04-f like the skill 2 start, while Loop02 and
                    // both end blasts use finger06-f. Keep that split if the finger bones are
                    // renamed.
                    Bone bone = this.skeleton.findBone("finger04-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Loop01_Convergence, isReversed, 1300L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_loop2")) {
                    Bone bone = this.skeleton.findBone("finger06-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Loop02_Blast, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("finger04-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAngelDragon_Skill02_Start_Convergence, isReversed, -1L));
                    }
                }
            }
        }
    }


    /**
     * The projectile-style effects from the "fromStuff" bone all pass 500, while the death splash
     * and whirlpool pass -1.
     */
    public static final class AquaticManAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public AquaticManAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_AttackfromStuff, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("torso");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_DeathSplush, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_Skill1fromStuff_Proj, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = this.skeleton.findBone("fromStuff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAquaticMan_Skill3fromStuff_Proj, isReversed, 500L));
                    }
                    // This is a second lookup into a separate local, so the first spawn's bone is
                    // not reused for the whirlpool.
                    Bone bone2 = this.skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroAquaticMan_Skill3WhirlpoolSelf, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Both effects attach to bones named for the effect itself, so those bones have to stay in the
     * rig for the breath and wisps to appear.
     */
    public static final class BansheeAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BansheeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill0")) {
                    Bone bone = this.skeleton.findBone("vfx_breath_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBanshee_skill0_breath, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = this.skeleton.findBone("vfx_skill3_touch");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBanshee_skill3_wisps_B, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * The last argument differs per effect here: 200 for the self buff on "cog", 500 for the
     * guitar wave, and -1 for the victory effect.
     */
    public static final class BardbarianAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BardbarianAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_BuffBardbarian, isReversed, 200L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = this.skeleton.findBone("guitar1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_AWave, isReversed, 500L));
                    }
                } else if (vfxName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBardbarian_Victory, isReversed, -1L));
                    }
                }
            }
        }
    }

    /**
     * Events map to particles whose names don't always line up with the event: skill3_2 spawns the
     * Skill1 fire effect. The match is on the event string as written, including "skil2_1" with
     * one l, so that spelling must agree with the animation data.
     */
    public static final class BlackWingAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public BlackWingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean isReversed = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String vfxName = event.getData().getName();
                if (vfxName.equalsIgnoreCase("attack_2")) {
                    Bone bone = this.skeleton.findBone("spear");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("attack_3")) {
                    Bone bone = this.skeleton.findBone("spear");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire02, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skil2_1")) {
                    Bone bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill2_Wing, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill3_2")) {
                    Bone bone = this.skeleton.findBone("spear2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill1_Fire, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_01")) {
                    // The three skill 4 events all anchor on the belt bone and spawn gather, then
                    // glow, then glow02, in whatever order the animation keys them.
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Gather, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_02")) {
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow, isReversed, -1L));
                    }
                } else if (vfxName.equalsIgnoreCase("skill4_03")) {
                    Bone bone = this.skeleton.findBone("belt");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow02, isReversed, -1L));
                    }
                }
            }
        }
    }

	/**
	 * Spawns particle effects for the ClawMan skeleton's animation events. Each instance is tied
	 * to one skeleton and one entity, which it holds for its lifetime.
	 */
	public static final class ClawManAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public ClawManAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			// Events fired while the entity is hidden are dropped, not queued. Effects for them
			// never appear, even if the entity becomes visible later in the same animation.
			if (!entity.isVisible()) {
				return;
			}
			
			// Facing is read when the event fires, not when the animation starts. A hero that
			// turns mid-animation spawns its later effects with the new facing.
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			// Event names are compared case-insensitively, so "VFX_SKILL1_4" and "vfx_skill1_4"
			// both match. Bone names below go through Spine's findBone, which matches exactly,
			// including case and spaces.
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_skill1_4")) {
				// Spine's findBone returns null when the skeleton has no bone of that name. The
				// null check makes a renamed or missing bone skip its effect silently instead of
				// throwing.
				Bone bone = skeleton.findBone("root");	
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill1_Cllawlight, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_2")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Cllawlight1, b_directionLeft, -1));
				}
				// The bone is looked up again even though the name is the same. Both effects
				// attach to root, and they are dispatched in this order, Cllawlight1 before
				// Cllawlight2.
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Cllawlight2, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_4")) {
				Bone bone = skeleton.findBone("tail10");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroClawMan_Skill2_Venom, b_directionLeft, -1));
				}
			}
		}
	}

	

	/**
	 * Spawns particle effects for the Brozerker skeleton's animation events. The last argument to
	 * createSpawnParticleEvent varies per effect here: 500 for the shield, 200 for the mace and -1
	 * for the victory stars.
	 */
	public static final class BrozerkerAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BrozerkerAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			// Unrecognized event names fall through every branch and spawn nothing.
			if (data.equalsIgnoreCase("vfx_skill1_magic")) {
				Bone bone = skeleton.findBone("leg04-f");	
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_Magicshield, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_magic")) {
				Bone bone = skeleton.findBone("mace_center");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_MagicMace, b_directionLeft, 200));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_magic")) {
				// The skill3 event spawns exactly the same effect on the same bone with the same
				// value as skill2. Changing one branch does not change the other.
				Bone bone = skeleton.findBone("mace_center");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_MagicMace, b_directionLeft, 200));
				}
			} else if (data.equalsIgnoreCase("vfx_victory")) {
				Bone bone = skeleton.findBone("hair01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBrozerker_Stars, b_directionLeft, -1));
				}
			}
		}
	}

	
	/**
	 * Spawns particle effects for the CosmicElf skeleton's animation events. Its effects are taken
	 * from the HeroVulcanElf particle types.
	 */
	public static final class CosmicElfAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public CosmicElfAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			
			if (data.equalsIgnoreCase("vfx_attack")) {
				Bone bone = skeleton.findBone("wrist-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_HandSplash, b_directionLeft, 100));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2")) {
				Bone bone = skeleton.findBone("bone12");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_TeleporterHand, b_directionLeft, 300));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3")) {
				// The skill3 event repeats the attack effect on wrist-b with the same value of
				// 100.
				Bone bone = skeleton.findBone("wrist-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVulcanElf_HandSplash, b_directionLeft, 100));
				}
			}
		}
	}
	
	/**
	 * Spawns particle effects for the CentaurOfAttention skeleton's animation events.
	 */
	public static final class CentaurOfAttentionAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public CentaurOfAttentionAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_skill1")) {
				Bone bone = skeleton.findBone("bow01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowRelease, b_directionLeft, 100));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_charge")) {
				Bone bone = skeleton.findBone("wrist-f");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowChargeGlow, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_charge")) {
				Bone bone = skeleton.findBone("wrist-f");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_ArrowCharge, b_directionLeft, 500));
				}
			} else if (data.equalsIgnoreCase("vfx_victory")) {
				Bone bone = skeleton.findBone("horn");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCentaur_VictoryHorn, b_directionLeft, 100));
				}
			}
		}
	}
	

	/**
	 * Spawns particle effects for the BulwarkAngel skeleton's animation events. Several of its
	 * bone names contain spaces and capitals, such as "Wrist F" and "F Ankl J". These must match
	 * the skeleton data exactly.
	 */
	public static final class BulwarkAngelAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BulwarkAngelAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();

			// One event can spawn several effects. Each effect is looked up and null-checked on
			// its own, so a missing bone skips only the effects attached to that bone.
			if (data.equalsIgnoreCase("vfx_skill1_end")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_collision, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_wave, b_directionLeft, -1));
				}
				bone = skeleton.findBone("hair01");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill1_end_glow2, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_loop")) {
				Bone bone = skeleton.findBone("Wrist F");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill2_loop_goldlight, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill2_start")) {
				Bone bone = skeleton.findBone("Elbow F");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill2_start_converge, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_loop")) {
				// Five effects fire for this event, in this order: laser and flash on the ankle
				// bone, then explosion, wave and crack on root.
				Bone bone = skeleton.findBone("F Ankl J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_laser, b_directionLeft, -1));
				}
				bone = skeleton.findBone("F Ankl J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_flash, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_explosion, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_wave, b_directionLeft, -1));
				}
				bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_loop_crack, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3_start")) {
				Bone bone = skeleton.findBone("Shield J");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBulwarkAngel_skill3_start_glow, b_directionLeft, -1));
				}
			}
		}
	}

	/**
	 * Spawns particle effects for the BurntOne skeleton's animation events. Every effect here
	 * passes -1 as the last argument.
	 */
	public static final class BurntOneAnimationAdapter extends AnimationStateAdapter {

		private final Skeleton skeleton;
		private final Entity entity;

		public BurntOneAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();
			
			if (data.equalsIgnoreCase("vfx_attack_b")) {
				Bone bone = skeleton.findBone("chain4-b");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_attack_hit, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_b")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_B, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_activeEnd_c")) {
				// The bone name matches the event name's prefix, but the two are looked up
				// separately: one in the event data, the other in the skeleton's bones.
				Bone bone = skeleton.findBone("vfx_skill1_active_victimLOC");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeEnd_hit, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_active_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeStart_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_active_opt1_b")) {
				Bone bone = skeleton.findBone("root");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_activeStart_puff, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_passiveLoop_a")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_passiveLoop_A, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_passiveLoop_b")) {
				Bone bone = skeleton.findBone("cog");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBurntOne_skill1_passiveLoop_B, b_directionLeft, -1));
				}
			}
		}
	}

	/**
	 * Spawns particle effects for the BoneDragon skeleton's animation events. Most of its events
	 * spawn a smoke effect and a fire effect together from the shoot_mouth bone.
	 */
	public static final class BoneDragonAnimationAdapter extends AnimationStateAdapter {
		
		private final Skeleton skeleton;
		private final Entity entity;

		public BoneDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
			super();
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/** {@inheritDoc} */
		@Override
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (!entity.isVisible()) {
				return;
			}
			boolean b_directionLeft = AIHelper.getDirection(entity) == Direction.LEFT;
			String data = event.getData().getName();

			// Smoke is dispatched before fire. Smoke passes 200 and fire passes -1 for the plain
			// attack.
			if (data.equalsIgnoreCase("vfx_attack")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_AttackMouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_AttackMouthFire, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_death")) {
				Bone bone = skeleton.findBone("head02");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_DeathSmoke, b_directionLeft, 1000));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1MouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1MouthFire, b_directionLeft, 250));
				}
			} else if (data.equalsIgnoreCase("vfx_skill1_ribfire")) {
				// The rib fire passes 2000, the largest value in this file.
				Bone bone = skeleton.findBone("rib_cage");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill1RibFire, b_directionLeft, 2000));
				}				
			} else if (data.equalsIgnoreCase("vfx_skill2")) {
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill2MouthSmoke, b_directionLeft, 200));
				}
				bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill2MouthFire, b_directionLeft, -1));
				}
			} else if (data.equalsIgnoreCase("vfx_skill3")) {
				// Skill3 spawns only smoke, with no fire effect.
				Bone bone = skeleton.findBone("shoot_mouth");
				if (bone != null) {
					EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroBoneDragon_Skill3MouthSmoke, b_directionLeft, 100));
				}
			}
		}
		
		
	}

    /**
     * Listener attached to a Spine AnimationState. It maps keyframe event names from the animation
     * to particle spawns anchored on named bones of this skeleton. Each matched name dispatches
     * one or more spawn events through EventHelper.
     */
    public static final class CrimsonWitchAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The adapter keeps the skeleton to resolve attachment bones by name on each event, and
         * the entity to check visibility and facing. Both must be non-null, because event()
         * dereferences them without checks.
         */
        public CrimsonWitchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * The first argument is the Spine track index, and nothing here uses it, so events from
         * every track are handled alike.
         */
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            // Facing is read when the event fires, not when the adapter is built, so an entity
            // that turns between attacks gets effects mirrored to its current side.
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            // Event names are compared case-insensitively, so an animation key such as
            // "VFX_Attack" still matches. Any name not listed falls through and spawns nothing.
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("mid02-b");
                // A skeleton without this bone skips the effect silently instead of failing. The
                // same null check guards every lookup below.
                if (bone != null) {
                    // The last argument differs per effect, for example 200L here and 600L for the
                    // multi-ball below. It is passed through to the spawn event unchanged.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBall, flipped, 200L));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("spine01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_DeathSmoke, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_ball")) {
                Bone bone = skeleton.findBone("lower_arm-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBallMulti, flipped, 600L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_ring")) {
                Bone bone = skeleton.findBone("bone19");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonRing, flipped, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ball")) {
                Bone bone = skeleton.findBone("lower_arm-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonBallMulti, flipped, 600L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ring")) {
                Bone bone = skeleton.findBone("bone19");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_SummonRing, flipped, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_shimmer")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroRedShaman_ShimmerBuff, flipped, 1000L));
                }
            }
        }
    }

    /**
     * Listener for the statue's animation events. Several events spawn more than one effect from a
     * single keyframe.
     */
    public static final class CursedStatueAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public CursedStatueAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    // The flip argument is the constant false, not the facing flag, so this effect
                    // is spawned the same way whichever way the statue faces. Several other statue
                    // effects below do the same, while the rest use the computed flag.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_attack, false, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr, false, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_03")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_head, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death_02")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_death_staff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                // Each call dispatches its own spawn event, in the order written. Both effects for
                // this keyframe anchor on the same bone, and each lookup is repeated
                // independently.
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01, false, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill2_BG, false, -1));
                }
                // Unlike the hand effects, the skull glows follow the facing flag.
                bone = skeleton.findBone("bone2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull1_eyesGlow, flipped, -1));
                }
                bone = skeleton.findBone("skull2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull2_eyesGlow,
                            flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                // Four effects spawn on one keyframe, all from the same hand bone. If that bone is
                // absent, none of them appear.
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow, false, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr,
                            flipped, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr,
                            flipped, -1));
                }
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the wizard's animation events. Each matching name spawns one effect, and only
     * the eball effect passes a non-negative last argument.
     */
    public static final class CyclopsWizardAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public CyclopsWizardAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Attack_OnStaff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Death, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_fromSky")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_SkyLightning,
                            flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_shoot")) {
                Bone bone = skeleton.findBone("index01-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_Shoot, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_staff")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill1_BodyArc, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_eball")) {
                Bone bone = skeleton.findBone("hand-f");
                if (bone != null) {
                    // 800 is an int literal here, while other adapters pass longs such as 500L.
                    // Java widens it to long if the parameter is long.
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill2_Eball, flipped, 800));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_ground")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill3_HitGround, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_staff")) {
                Bone bone = skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Skill3_OnStaff, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroCyclopsWizard_Victory, flipped, -1));
                }
            }
        }
    }

    /**
     * Same pattern as the other adapters, but without the explanatory comment. The visibility
     * guard still returns before anything is dispatched.
     */
    public final static class DarkDraculAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkDraculAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Hidden entities spawn nothing.
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("jaw");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_PurpleMouth, facingLeft, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("bone45");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_PurpleMagicTwist,
                            facingLeft, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("bone39");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_HandSplash, facingLeft, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // skill2 and skill3 share a bone but use different particle types.
                Bone bone = skeleton.findBone("bone39");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVampireDragon_HandSplash2, facingLeft, 500L));
                }
            }
        }
    }

    /**
     * Listener whose events all anchor on the root bone, so these effects follow the whole
     * skeleton rather than a limb.
     */
    public static final class DarkHeroAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkHeroAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_skill1_end1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_End_Gunfiren, flipped, -1));
                }
                // The second effect of this keyframe re-finds root. A missing root skips both
                // dispatches.
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_End_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_loop1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_Loop_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill1_Start_Normal_Array1, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHero_Skill2_Gunfiren, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the horse's animation events. Hoof effects anchor on a foot bone, and death and
     * skill3 effects each spawn two layers.
     */
    public static final class DarkHorseAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DarkHorseAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("neck03");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_DeathBG, flipped, -1));
                }
                // The background layer is dispatched first and the main death effect second, in
                // code order.
                bone = skeleton.findBone("neck03");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Death, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill1Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("feet02_f-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill2Attack, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill3GroundCircle, flipped, -1));
                }
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDarkHorse_Skill3GroundHit, flipped, -1));
                }
            }
        }
    }

    /**
     * Listener for the dragon's animation events. The skill1 start and end effects are separate
     * events, so an animation that fires only one of them shows only that half.
     */
    public static final class DeepDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public DeepDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Don't dispatch the effect events unless the entity is visible
            if (!entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();
            if (name.equalsIgnoreCase("vfx_skill1_end")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill1Shield_end, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill1Shield_start, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("leg_back4-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill2_Stomp, flipped, -1));
                }
            } else if (name.equalsIgnoreCase("vfx_skill6_1")) {
                // Three effects for one keyframe, each on a different bone. Each one is skipped
                // independently if its bone is missing.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Effect, flipped, -1));
                }
                bone = skeleton.findBone("head");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Green_Absorb, flipped, -1));
                }
                bone = skeleton.findBone("victory_sprite_base");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Skill6_Green_Converge, flipped, -1));
                }

            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDeepDragon_Victory, flipped, -1));
                }
            }
        }
    }

  /**
   * Maps Demon Totem animation events to particle effects. Most event names carry a t1, t2 or t3
   * suffix, and each suffix selects the matching totem's bones and particle type.
   */
  public static final class DemonTotemAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DemonTotemAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        // No particles are spawned while the entity is hidden. The animation still runs and keeps
        // firing events, but every one of them is dropped here.
        if (!entity.isVisible()) {
            return;
        }

        // The facing is read again on every event, so a turn in the middle of an animation mirrors
        // only the effects spawned after the turn.
        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        // Event names are matched without regard to case, so "VFX_ATTACK" behaves the same as
        // "vfx_attack". An event name that matches no branch does nothing.
        if (eventName.equalsIgnoreCase("vfx_attack")) {
            Bone mainBone = skeleton.findBone("root");
            // If the skeleton has no bone with this name, the effect is skipped without any error.
            // Every branch in this file follows the same rule.
            if (mainBone != null) {
                // The last argument of -1L is passed on every effect in this branch. The
                // Doppelganger and Dragon Lady adapters pass positive millisecond-style values
                // such as 300L or 1000L in its place.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackTAll, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t1")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t2")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_attack_t3")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t1")) {
            Bone mainBone = skeleton.findBone("totem1_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t2")) {
            // Totem 2's death spawns the same particle twice, once on the upper back hand and once
            // on the lower back hand. Either bone can be absent on its own, and the other effect
            // still fires.
            Bone mainBone = skeleton.findBone("totem2_upper_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t2, left, -1L));
            }

            // Reuses the local variable for the second bone. The null check is needed again
            // because the first lookup's result no longer applies.
            mainBone = skeleton.findBone("totem2_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_death_t3")) {
            Bone mainBone = skeleton.findBone("totem3_upper_leg-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Death_t3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_hit")) {
            // Only the t3 hit bone and the HitT3 particle are used here, whatever totem tier is
            // active.
            Bone mainBone = skeleton.findBone("hit_location_bone_t3");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t1")) {
            // The skill 1 events reuse the attack particles of the same tier on the root bone, so
            // their visuals match the basic attacks.
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t2")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_t3")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_AttackT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t1")) {
            // Each skill 3 event spawns two effects: the skill particle on the totem's own root,
            // and a hit particle on the matching vfx_N bone. The tier numbers pair up, so t1 goes
            // with vfx_1 and HitT1.
            Bone mainBone = skeleton.findBone("totem1_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T1, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_1");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT1, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t2")) {
            Bone mainBone = skeleton.findBone("totem2_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T2, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_2");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT2, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_t3")) {
            Bone mainBone = skeleton.findBone("totem3_root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill3T3, left, -1L));
            }

            mainBone = skeleton.findBone("vfx_3");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_HitT3, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t1_end")) {
            // The skill 5 end and start effects for each totem are anchored on different bones.
            // The one exception is totem 3, where both use the lower back hand.
            Bone mainBone = skeleton.findBone("bone12");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem1_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t1_start")) {
            Bone mainBone = skeleton.findBone("vfx_skill5_offset");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem1_Start_Pound, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t2_end")) {
            Bone mainBone = skeleton.findBone("totem2_upper_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem2_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t2_start")) {
            Bone mainBone = skeleton.findBone("totem2_lower_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem2_Start_Pound, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t3_end")) {
            Bone mainBone = skeleton.findBone("totem3_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem3_End_Fall, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_t3_start")) {
            Bone mainBone = skeleton.findBone("totem3_lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDemonTotem_Skill5_Totem3_Start_Pound, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Digger Mole animation events to particle effects. Several skill 1 events share a particle
   * type.
   */
  public static final class DiggerMoleAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DiggerMoleAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        if (!entity.isVisible())
            return;
        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        // Only the "vfx_attack04" event is handled for the basic attack. Other attack event names
        // fall through and spawn nothing.
        if (eventName.equalsIgnoreCase("vfx_attack04")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Attack_Knife, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_02")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Claw, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_03")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Talon, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_04")) {
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Fist, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
            // The skill 1 loop events spawn the same Claw and Talon particles as vfx_skill1_02 and
            // vfx_skill1_03, so the looped part looks the same as the opening.
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Claw, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_02")) {
            Bone mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill1_Talon, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill2_Body, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {
            Bone mainBone = skeleton.findBone("hand2-b");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill2_Hand, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
            // The skill 3 ground and crack effects share the front hand bone. The skill 3 body
            // effect sits on body2, like skill 2.
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Ground, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_02")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Body, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_06")) {
            Bone mainBone = skeleton.findBone("hand1-f");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill3_Crack, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill4_03")) {
            Bone mainBone = skeleton.findBone("wrinkled1");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill4_Parry, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill5_03")) {
            Bone mainBone = skeleton.findBone("vfx_skill5");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDiggerMole_Skill5_Ball, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Doppelganger animation events to particle effects. Two of the skills pass an explicit
   * positive value as the last argument instead of -1L.
   */
  public static final class DoppelgangerAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DoppelgangerAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_death")) {
            Bone mainBone = skeleton.findBone("cog");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_death, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
            Bone mainBone = skeleton.findBone("body2");
            if (mainBone != null) {
                // Passes 1000L as the last argument in place of the usual -1L.
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill1_spray, left, 1000L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
            Bone mainBone = skeleton.findBone("mime_base1");
            if (mainBone != null) {
                // Passes 300L as the last argument in place of the usual -1L.
                EventHelper.dispatchEvent(EventPool
                    .createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill2_wave, left, 300L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_death")) {
            Bone mainBone = skeleton.findBone("mime_cog");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill3_death, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_wave")) {
            Bone mainBone = skeleton.findBone("splash19");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_skill3_StartWave, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_walk")) {
            // One walk event spawns three particles: a walk effect on each hand and a water effect
            // on the root. Each bone is looked up and checked on its own, so a missing bone skips
            // only its own effect.
            Bone mainBone = skeleton.findBone("lower_hand-b");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk, left, -1L));
            }
            mainBone = skeleton.findBone("lower_hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk, left, -1L));
            }
            mainBone = skeleton.findBone("root");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDoppelganger_walk_water, left, -1L));
            }
        }
    }
  }

  /**
   * Maps Dragon Lady animation events to particle effects. Every effect here passes a positive
   * last argument, never -1L.
   */
  public static final class DragonLadyAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DragonLadyAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_skill1_charge")) {
            // The charge event drives two effects with different values: the energy charge on
            // sword01 with 500L, and beam 3 on sword02 with 300L. A missing sword01 does not stop
            // the sword02 effect.
            Bone mainBone = skeleton.findBone("sword01");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_energycharge, left, 500L));
            }
            mainBone = skeleton.findBone("sword02");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_energy_beam3, left, 300L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_slap")) {
            // Skill 2 and skill 3 use the same slap particle on the front hand with 100L, so the
            // two branches produce the same result.
            Bone mainBone = skeleton.findBone("hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_slap, left, 100L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_slap")) {
            Bone mainBone = skeleton.findBone("hand-f");
            if (mainBone != null) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonLady_slap, left, 100L));
            }
        }
    }
  }

  /**
   * Maps Dragon Slayer animation events to particle effects.
   */
  public static final class DragonSlayerAnimationAdapter extends AnimationStateAdapter {

    private final Skeleton skeleton;
    private final Entity entity;

    public DragonSlayerAnimationAdapter(Skeleton skeleton, Entity entity) {
        this.skeleton = skeleton;
        this.entity = entity;
    }

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        if (!entity.isVisible()) {
            return;
        }

        boolean left = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();

        if (eventName.equalsIgnoreCase("vfx_skill1_born")) {
            Bone mainBone = skeleton.findBone("flag5");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill1_Swoosh, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_born")) {
            // "vfx_skill3_born" and "vfx_skill3_born1" both anchor on the banner pole tip. They
            // differ only in particle type, Hit versus Circle.
            Bone mainBone = skeleton.findBone("banner_pole_tip");
            if (mainBone != null) {
                EventHelper
                    .dispatchEvent(EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill3_Hit, left, -1L));
            }
        } else if (eventName.equalsIgnoreCase("vfx_skill3_born1")) {
            Bone mainBone = skeleton.findBone("banner_pole_tip");
            if (mainBone != null) {
                EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(entity, mainBone, ParticleType.HeroDragonSlayer_Skill3_Circle, left, -1L));
            }
        }
    }
  }

    /**
     * Maps this hero's vfx_* animation events to lightning particle effects. Events with any other
     * name are ignored without error.
     */
    public static final class ElectroyetiAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The skeleton and entity are held for the adapter's lifetime, so an instance belongs to
         * one hero and must not be shared across entities.
         */
        public ElectroyetiAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs on the animation thread whenever a keyed event fires. Nothing is spawned for a
         * hidden entity, so effects never appear for an invisible hero even though its animation
         * keeps playing.
         */
        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            // Facing is read at event time, not at construction, so a hero that turns mid-fight
            // gets particles mirrored to its current direction.
            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("torso");
                // A missing bone returns null from findBone; the null check drops that one effect
                // instead of throwing, so a renamed bone silently loses its particles.
                if (spawnBone != null) {
                	// A final argument of -1L is passed where the other branches pass a
                	// millisecond-like count such as 500L; the values differ per effect and are
                	// passed through unchanged.
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_ground_burst, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("spine01");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_leg, facingLeft, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_horn")) {
                Bone spawnBone = skeleton.findBone("horn_r");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_energyhorn, facingLeft, 600L));
                }
                // Both horns get the same effect and duration; each lookup is checked on its own,
                // so a skeleton with only one horn bone still spawns one effect.
                spawnBone = skeleton.findBone("horn_l");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_energyhorn, facingLeft, 600L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
            	Bone spawnBone = skeleton.findBone("index03-b");
            	if (spawnBone != null) {
            		EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroElectroYeti_lightning_finger, facingLeft, 100L));
            	}
            }
        }
    }

    /**
     * Same pattern as the other adapters, for the dwarven archer's attack, skill and victory
     * events.
     */
    public static final class DwarvenArcherAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DwarvenArcherAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Returns early for invisible entities before any bone lookup, so hidden heroes cost only
         * the visibility check per event.
         */
        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("bone30");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Attack_ArrowVapor, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill1_GreenRay, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_arrow")) {
                Bone spawnBone = skeleton.findBone("bone21");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill1_ArrowRay, facingLeft, 1000L));
                } 
            } else if (eventName.equalsIgnoreCase("vfx_skill2_greenArrow")) {
                Bone spawnBone = skeleton.findBone("bone28");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill2_ArrowGreen, facingLeft, 300L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // The skill3 event spawns two effects, one at the body bone and one at the root
                // bone; each is dispatched independently if its bone exists.
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill3_GlowShape, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Skill3_Feetbuff, facingLeft, -1L));
                }
                
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDwarvenArcher_Victory_Dust, facingLeft, -1L));
                }
            }
        }
    }
    
    /**
     * 모래 드래곤
     */ 

    public static final class DustDevilAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DustDevilAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroSandDragon_dustdeath, facingLeft, 500L));
                }
                // The same root bone is looked up a second time so that a front layer and a
                // background layer of the dust effect are spawned together with equal durations.
                spawnBone = skeleton.findBone("root");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroSandDragon_dustdeath_bk, facingLeft, 500L));
                }
            }
        }
    }

    /**
     * Handles the death and trap-door events; several events reuse the same particle types at
     * different bones.
     */
    public static final class DungeonManAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DungeonManAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            // The death event spawns the character effect at the hit location and the trapdoor
            // effect at the hips, so both parts appear on the body rather than at the trap door
            // bone.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                Bone spawnBone = skeleton.findBone("hit_location_bone");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trap_char, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("hips");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trapdoors, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_a")) {
                // The door_a, door_b and door_waves events all anchor at the trap_door bone and
                // differ only in particle type, so the animation decides their timing and order.
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trap_char, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_b")) {
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_trapdoors, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_waves")) {
                Bone spawnBone = skeleton.findBone("trap_door");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_shockwave, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone spawnBone = skeleton.findBone("vfx_skill3_hand_a");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDungeonMan_skill3_DM_start, facingLeft, -1L));
                }
            }
        }
    }

    /**
     * Covers the druidinatrix's attack, movement, clone, death, skill and victory events.
     */
    public static final class DruidinatrixAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DruidinatrixAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("bone8");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_AttackWhip, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_glow")) {
                Bone spawnBone = skeleton.findBone("bone9");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_AttackGlow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_backward_walk")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_BackwardWalk_Glow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_clone")) {
                Bone spawnBone = skeleton.findBone("cog");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_CloneGlow, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone spawnBone = skeleton.findBone("hit_location_bone");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Death, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_glow")) {
                // The skill1 glow spawns three effects: a body glow and the same dart effect on
                // two hand bones. The bone lookups are independent, so any subset may appear if
                // bones are missing.
                Bone spawnBone = skeleton.findBone("cog");
                
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1GlowBody, facingLeft, -1L));
                	
                }
                spawnBone = skeleton.findBone("bone9");
                if (spawnBone != null) {
                    // The two dart effects share the 1000L value so both hands last the same time,
                    // while the body glow uses -1L.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1DartsHand, facingLeft, 1000L));
                }
                spawnBone = skeleton.findBone("bone12");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill1DartsHand, facingLeft, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("bone8");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill2Whip, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone spawnBone = skeleton.findBone("bone27");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill3HandRelease, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_return")) {
                Bone spawnBone = skeleton.findBone("bone27");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_Skill3HandReceive, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_whip")) {
                Bone spawnBone = skeleton.findBone("bone43");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDruidinatrix_VictoryWhip, facingLeft, -1L));
                }
            }
        }
    } 

    /**
     * Maps the dragzilla's events to beam, mouth and smoke effects, often spawning the same
     * particle at two bones in one event.
     */
    public static final class DragzillaAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public DragzillaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean facingLeft = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();

            // Both eye bones get the same beam effect; dropping either lookup leaves a one-eyed
            // beam.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone spawnBone = skeleton.findBone("beam_eye1");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Attack_BeamEye, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("beam_eye2");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Attack_BeamEye, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone spawnBone = skeleton.findBone("beam_eye1");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_OnEye, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("beam_eye2");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_OnEye, facingLeft, -1L));
                }
                // The jaw bone is looked up twice to spawn two different mouth effects at one
                // point. Each dispatch is guarded on its own.
                spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_MouthBlob2, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill1_MouthBlob3, facingLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone spawnBone = skeleton.findBone("jaw");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Skill2_MouthBlob, facingLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                // The victory smoke is spawned as a background layer and then a foreground layer
                // at the same bone.
                Bone spawnBone = skeleton.findBone("building");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Victory_smokeBG, facingLeft, -1L));
                }
                spawnBone = skeleton.findBone("building");
                if (spawnBone != null) {
                	EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, spawnBone, ParticleType.HeroDragzilla_Victory_smoke, facingLeft, -1L));
                }
            }
        }
    }  

    /**
     * Spine listener for the EternalEnchanter skeleton. It reacts only to named animation events
     * and spawns one particle effect on a fixed bone for each recognised name. Event names are
     * matched without regard to case, and unknown names are ignored.
     */
    public static final class EternalEnchanterAnimationAdapter extends AnimationStateAdapter {

        /**
         * Bones are looked up by name on every event, so this must be the skeleton that plays the
         * animations carrying these events. Otherwise every lookup misses and no effect spawns.
         */
        private final Skeleton skeleton;
        private final Entity entity;

        /**
         * The adapter keeps the skeleton and entity it is built with for its whole life. It stores
         * them without checking, so a null argument only fails later, when an event fires.
         */
        public EternalEnchanterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no effects at all. The event is dropped rather than queued,
            // so an effect whose event fires while hidden is never shown afterwards.
            if (this.entity.isVisible()) {
                // Facing is sampled once per event at the moment it fires. An effect that is
                // already spawned keeps the flip it started with even if the entity later turns
                // around.
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // The final argument to createSpawnParticleEvent is -1 for most effects and an
                // explicit number such as 500 or 2000 for a few. Keep each value paired with its
                // particle type when moving or copying a branch.
                if (eventName.equalsIgnoreCase("vfx_attack1")) {
                    Bone bone = this.skeleton.findBone("cane");
                    // A missing bone skips only this effect and throws nothing. A renamed bone in
                    // the skeleton data therefore shows up as a silently absent effect, not as an
                    // error.
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Attack_Launch_Issue, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death1")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Death_Blast, shouldFlip, 500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death2")) {
                    Bone bone = this.skeleton.findBone("break14");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Death_Twinkle, shouldFlip, 2000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                    // The three skill1 events all anchor on the same "skill1_pos" bone. Each one
                    // spawns a separate effect, so start, loop and end can overlap on screen if
                    // their events fire close together.
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_End_Complete1, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop")) {
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_Loop_Accuse, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_start")) {
                    Bone bone = this.skeleton.findBone("skill1_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill1_Start_Circle, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_born02")) {
                    Bone bone = this.skeleton.findBone("cane");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill2_Source, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("cane");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill2_Assemble, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_end")) {
                    // The skill3 start and end shields attach to "hood", but the skill3 loop uses
                    // "skill3_pos". Moving one of these bones moves only the effects bound to it.
                    Bone bone = this.skeleton.findBone("hood");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_End_Shield, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_loop")) {
                    Bone bone = this.skeleton.findBone("skill3_pos");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_Loop_Sparkle, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {
                    Bone bone = this.skeleton.findBone("hood");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroEternalEnchanter_Skill3_Start_Shield, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the FaithHealer skeleton. It uses the same visibility, facing and bone-lookup
     * rules as the other adapters in this class, and both of its effects attach to "microphone".
     */
    public static final class FaithHealerAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public FaithHealerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Effects are skipped while the entity is not visible. See the note on the first
            // adapter for the consequences.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // This effect is given a value of 2000, while the ground twirl below is given 100.
                // The two values are deliberately not equal.
                if (eventName.equalsIgnoreCase("vfx_skill1_cycle")) {
                    Bone bone = this.skeleton.findBone("microphone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFaithHealer_msmoke, shouldFlip, 2000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_ground_twirl")) {
                    Bone bone = this.skeleton.findBone("microphone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFaithHealer_dusttwirl, shouldFlip, 100L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the ForgottenDragon skeleton. Unlike the other adapters, its event names carry
     * no "vfx_" prefix, so the names here must match the animation data exactly apart from letter
     * case.
     */
    public static final class ForgottenDragonAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public ForgottenDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // Every effect in this adapter passes -1 as the final argument.
                if (eventName.equalsIgnoreCase("attack_02")) {
                    Bone bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Attack_Torrent, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("attack_03")) {
                    Bone bone = this.skeleton.findBone("bone44");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Attack_Light, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("death_02")) {
                    Bone bone = this.skeleton.findBone("bone2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Death_Float, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_01")) {
                    Bone bone = this.skeleton.findBone("wings_f_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Glow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_02")) {
                    // This effect anchors on "root", so it follows the whole skeleton rather than
                    // any single limb.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Ground, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_03")) {
                    Bone bone = this.skeleton.findBone("mouth");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill1_Mouth, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_01")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill2_Blink, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill4_01")) {
                    Bone bone = this.skeleton.findBone("neck");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Skill4_Sunshine, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("walk_01")) {
                    Bone bone = this.skeleton.findBone("wing_b_3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroForgottenDragon_Walk_Leaf, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the FrostGiant skeleton. Several of its events share "clavicle-b" or "bone3" as
     * their anchor bone.
     */
    public static final class FrostGiantAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public FrostGiantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("hips");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_DeathExplode, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_idle")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_IdleAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_charging")) {
                    // The charging effect is the only one in this adapter with a positive value,
                    // 1500. The shoot effect on the same bone passes -1.
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill1Gas, shouldFlip, 1500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_shoot")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill1SideSplash, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_blast")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill3BlastAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_intake")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_Skill3IntakeAir, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                    Bone bone = this.skeleton.findBone("clavicle-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroFrostGiant_WalkAir, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the Genie skeleton. The skill2 start and end effects are two different particle
     * types attached to the same "smoke17" bone.
     */
    public static final class GenieAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public GenieAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack_hand")) {
                    Bone bone = this.skeleton.findBone("hand-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Attack, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_landed")) {
                    // This effect is anchored at "root" rather than at the hand used by the attack
                    // event above.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Attack_cowglow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death")) {
                    Bone bone = this.skeleton.findBone("lamp");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Death, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_end")) {
                    Bone bone = this.skeleton.findBone("smoke17");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill2_SmokeLamp_out, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
                    Bone bone = this.skeleton.findBone("smoke17");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill2_SmokeLamp, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill4_smoke")) {
                    Bone bone = this.skeleton.findBone("hair01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill4_Horn, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_loop2")) {
                    // Loop2 attaches to the front upper arm and loop3 to the back upper arm.
                    // Swapping these bone names would place each effect on the wrong arm.
                    Bone bone = this.skeleton.findBone("upper_arm-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Loop2, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_loop3")) {
                    Bone bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Loop3, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill5_start")) {
                    Bone bone = this.skeleton.findBone("spine01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGenie_Skill5_Start, shouldFlip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Listener for the GrandHuntress skeleton. Most effects attach to "FX1"; only one event uses
     * "FX2", and some events use a bone that shares the event's own name.
     */
    public static final class GrandHuntressAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public GrandHuntressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no effects. The event is dropped, not deferred.
            if (this.entity.isVisible()) {
                boolean shouldFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("attack")) {
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_attack1, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_attack")) {
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper
                                .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_attack, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill1_focusenergy")) {
                    // This event spawns two effects, on two different bones. Each bone is checked
                    // on its own, so a missing "focusenergy" bone still lets the bow effect on
                    // "FX1" spawn.
                    Bone bone = this.skeleton.findBone("focusenergy");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_focusenergy, shouldFlip, 1000L));
                    }
                    // The variable is reused for the second lookup. This lookup replaces the
                    // earlier value, so its null check must stay separate from the first one.
                    bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill1_bow, shouldFlip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_inhale")) {
                    Bone bone = this.skeleton.findBone("skill2_inhale");
                    if (bone != null) {
                        EventHelper
                                .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_inhale, shouldFlip, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_roar1")) {
                    // Both roar events spawn the same particle type with the same value of 1000.
                    // Only the anchor bone differs: "FX1" for the first roar and "FX2" for the
                    // second.
                    Bone bone = this.skeleton.findBone("FX1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_roar, shouldFlip, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("skill2_roar2")) {
                    Bone bone = this.skeleton.findBone("FX2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(
                                EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGrandHuntress_skill2_roar, shouldFlip, 1000L));
                    }
                }
            }
        }
    }

    /**
     * Spine animation listener for the LastDefender skeleton. Each recognised event name spawns
     * one particle at one bone, and unrecognised names are ignored. The skeleton and entity are
     * held for the adapter's lifetime, so one adapter belongs to one entity and its own skeleton.
     */
    public static final class LastDefenderAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public LastDefenderAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            // Hidden entities spawn no effects at all, so every event that fires while the entity
            // is not visible is dropped rather than queued for later.
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            // The facing is read when the event fires, not when the adapter is built. An entity
            // that turns between attacks therefore gets particles mirrored to its current side.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            // Names are compared with equalsIgnoreCase, so an event keyed "VFX_Death02" in the
            // animation data matches the same branch as "vfx_death02".
            String eventName = e.getData().getName();
            
            // The last argument is passed straight to createSpawnParticleEvent: 100 here and -1 on
            // every other branch of this adapter. Which one each branch uses has to be kept as it
            // stands, since the meaning of -1 versus a positive value is decided inside that call.
            if (eventName.equalsIgnoreCase("vfx_basic_attack_hammer03")) {
                // findBone returns null when the skeleton has no bone of that name. The effect is
                // then skipped silently, so a renamed bone shows up only as a missing particle,
                // with no error raised.
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Attack_Hammer_Knife, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death02")) {
                if ((bone = this.skeleton.findBone("Chest2")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Death_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end01")) {
                if ((bone = this.skeleton.findBone("weapon")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_End_Born, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop02")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Knife2, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop04")) {
                if ((bone = this.skeleton.findBone("vfx_skill6")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Crack, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop05")) {
                if ((bone = this.skeleton.findBone("vfx_skill6")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Explode, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop06")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Loop_Knife, flipped, -1));
                }
            } else {
                // This final else handles only the last recognised name and returns for anything
                // else. Adding a new event means inserting another else-if above this block, not
                // appending after it.
                if (!(eventName.equalsIgnoreCase("vfx_skill1_start01"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("shield")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroLastDefender_Skill1_Start_Born, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the MagicDragon skeleton, following the same pattern as the other adapters.
     * Unlike most of them, nearly every branch passes a positive last argument, ranging from 100
     * up to 2750.
     */
    public static final class MagicDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public MagicDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            // As in every adapter here, nothing is spawned while the entity is invisible.
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // "vfx_attack_launching", "vfx_skill2_launching", "vfx_skill3" and
            // "vfx_skill3_launching" all attach to the same "Launch" bone. A missing "Launch" bone
            // therefore removes all four effects together.
            if (eventName.equalsIgnoreCase("vfx_attack_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_AttackLaunching, flipped, 200));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("spine03")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_DeathGlowInside, flipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                if ((bone = this.skeleton.findBone("spine03")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_DeathGlow, flipped, 300));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("Ball_hand")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_SKill1Hand, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_launching")) {
                if ((bone = this.skeleton.findBone("Ball_hand")) != null) {
                    // 2750 is by far the largest value passed to createSpawnParticleEvent anywhere
                    // in this file.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill1Launching, flipped, 2750));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill2Launching, flipped, 200));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_SKill3Hand, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_launching")) {
                if ((bone = this.skeleton.findBone("Launch")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_Skill3Launching, flipped, 500));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("hips")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMagicDragon_WalkMist, flipped, 500));
                }
            }
        }
    }
    
    /**
     * Listener for the Medusa skeleton. It reacts to just two events, and every other event name
     * returns without spawning anything.
     */
    public static final class MedusaAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public MedusaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // The same event name, such as "vfx_skill3" or "vfx_walk", is matched separately by
            // each adapter. Which effect plays therefore depends only on which adapter is attached
            // to the skeleton.
            if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("hand-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMedusa_EnergyBall_Release, flipped, 1000));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("tail06")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroMedusa_WalkDust, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the GreedDragon skeleton. Its event names carry no "vfx_" prefix, so any
     * renaming of event names in the animation data has to keep matching these exact strings.
     */
    public static final class GreedDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public GreedDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // Every branch in this adapter passes -1 as the last argument.
            if (eventName.equalsIgnoreCase("attack_02")) {
                if ((bone = this.skeleton.findBone("upper_arm1-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Attack_Tooth, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_end_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_End_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_loop_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill1_start_01")) {
                if ((bone = this.skeleton.findBone("tongue1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill1_Start_Fire, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill2_02")) {
                if ((bone = this.skeleton.findBone("foot1-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill2_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("skill2_03")) {
                if ((bone = this.skeleton.findBone("foot1-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Skill2_Ground, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("victory_02"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("bone3")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGreedyDragon_Victory_Fire, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the KrakenKing skeleton. It handles only "vfx_skill1" and "vfx_skill3", each at
     * its own tentacle bone.
     */
    public static final class KrakenKingAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public KrakenKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("giant_tentacle3")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKrakenKing_skill1_drop, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_skill3"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("giant_tentacle11")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKrakenKing_skill3Impact, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the KaraokeKing skeleton. The event name "vfx_skill1_loop" spawns two particles
     * rather than one.
     */
    public static final class KaraokeKingAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public KaraokeKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Death_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop")) {
                // The two lookups under "vfx_skill1_loop" are independent. A missing "Arm
                // armour-b" bone still lets the "root" spawn run, and when both bones exist the
                // same particle type appears twice per event. The bone name contains a space and
                // must match the skeleton data exactly.
                if ((bone = this.skeleton.findBone("Arm armour-b")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill1_Loop_Ground, flipped, -1));
                }
                // `bone` is reassigned here, so the second spawn uses "root" and not the arm bone
                // found above.
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill1_Loop_Ground, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {
                if ((bone = this.skeleton.findBone("head_location_bone")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill2_Smoke, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {
                if ((bone = this.skeleton.findBone("head_location_bone")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill2_Smoke_Other, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_2")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill3_Caster, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_skill4_2"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroKaraokeKing_Skill4_water, flipped, -1));
                }
            }
        }
    }
    
    /**
     * Listener for the Hydra skeleton. Its particle types use the HeroSnakeDragon names, and the
     * event strings and bone names below are the only link between them.
     */
    public static final class HydraAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public HydraAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                if ((bone = this.skeleton.findBone("jaw1")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_concentric_ring_mouth, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                // "vfx_death" and "vfx_walk_dust" both attach to "mud-f". They spawn different
                // particle types and pass different last arguments (300 versus 200).
                if ((bone = this.skeleton.findBone("mud-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_death_dust, flipped, 300));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_wetspatter")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_Skill1GlowWing, flipped, -1));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk_dust"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("mud-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSnakeDragon_walk_dust, flipped, 200));
                }
            }
        }
    }
    
    /**
     * Listener for the GroovyDruid skeleton, following the same pattern as the other adapters.
     */
    public static final class GroovyDruidAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;
        
        public GroovyDruidAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event e) {
            if (!(this.entity.isVisible())) {
                return;
            }
            
            Bone bone;
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = e.getData().getName();
            
            // "vfx_attack" and "vfx_attack_hand" are distinct names, and equalsIgnoreCase requires
            // the whole name to match. Putting the shorter name first therefore does not catch the
            // longer one, and the branches can be reordered freely.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                if ((bone = this.skeleton.findBone("pinky02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_AttackHandRelease, flipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_hand")) {
                // This branch shares the "pinky02-f" bone with "vfx_attack" but passes 700 instead
                // of -1.
                if ((bone = this.skeleton.findBone("pinky02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_AttackHand, flipped, 700));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                if ((bone = this.skeleton.findBone("root")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_DeathDust, flipped, 100));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                if ((bone = this.skeleton.findBone("spine01_h")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill1Hand, flipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                if ((bone = this.skeleton.findBone("buff_location_bone")) != null) {
                    // Skill2 and skill3 both pass 2000 while attaching to different bones.
                    // Changing one value does not affect the other.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill2BeeCast, flipped, 2000));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                if ((bone = this.skeleton.findBone("hair02-f")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_Skill3MagicalCast, flipped, 2000));
                }
            } else {
                if (!(eventName.equalsIgnoreCase("vfx_walk"))) {
                    return;
                }
                if ((bone = this.skeleton.findBone("spine02")) != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroGroovyDruid_WalkFlower, flipped, 700));
                }
            }
        }
    }

    public static final class MinotaurAnimationAdapter extends AnimationStateAdapter {

        /**
         * Set once in the constructor and never reassigned; every spawned effect is attached to
         * this entity and its facing decides the flip.
         */
        private final Entity entity;
        /**
         * Bones are looked up by name in this skeleton on every event, so renaming a bone in the
         * Spine data silently disables the effects that use it.
         */
        private final Skeleton skeleton;


        public MinotaurAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            // Events from an entity that is not visible are dropped before any lookup, so no
            // particles spawn for hidden entities.
            if(!entity.isVisible()) {
                return;
            }
            // Facing is read when the event fires, not when the adapter is built, so an entity
            // that turns between events gets effects mirrored to match its current direction.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            // Event names are compared case-insensitively, so a Spine event renamed only in letter
            // case still matches.
            String eventName = event.getData().getName();
            // Each branch returns after dispatching, so one event spawns at most the effects of
            // the first matching name; names that match nothing are ignored.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("cog");
                // A missing bone skips the effect instead of failing, so a model without this bone
                // simply shows no particles.
                if (bone != null) {
                    // The last argument is -1 here; the other adapters pass positive values such
                    // as 500 or 200 for the same parameter, so -1 is a distinct setting rather
                    // than a duration.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Attack_swing, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("clavicle-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Death_Smoke, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Skill1_swing, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = skeleton.findBone("head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMinotaur_Skill2_Attack, flip, -1L));
                }
                return;
            }
            // One event spawns the same dust effect on both feet; each foot is checked separately,
            // so a missing back foot bone still lets the front foot dust spawn.
            if (eventName.equalsIgnoreCase("vfx_skill2_foot")) {
                Bone footBone = skeleton.findBone("feet-b");
                if (footBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, footBone, ParticleType.HeroMinotaur_Skill2_FootDust, flip, -1L));
                }
                Bone footBone2 = skeleton.findBone("feet-f");
                if (footBone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, footBone2, ParticleType.HeroMinotaur_Skill2_FootDust, flip, -1L));
                }
                return;
            }
            // The blue, green and yellow events all spawn at the same bone and differ only in the
            // particle type chosen.
            if (eventName.equalsIgnoreCase("vfx_skill3_blue")) {
                Bone bone2 = skeleton.findBone("flask_yellow");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroMinotaur_Skill3_Blue_GlassFloor, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_green")) {
                Bone bone3 = skeleton.findBone("flask_yellow");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroMinotaur_Skill3_Green_GlassFloor, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_yellow")) {
                Bone bone4 = skeleton.findBone("flask_yellow");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroMinotaur_Skill3_Yellow_GlassFloor, flip, -1L));
                }
                return;
            }
            // As the last branch, this needs no return; any event name not matched above falls
            // through with no effect.
            if (eventName.equalsIgnoreCase("vfx_victory_smoke")) {
                Bone bone5 = skeleton.findBone("root");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroMinotaur_VictorySmoke, flip, -1L));
                }
            }
        }
    }

    public static final class MistressManicureAnimationAdapter extends AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public MistressManicureAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            // Flip is computed the same way as in the other adapters: true only when the entity
            // faces left.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("finger1-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMistressManicure_attack_preload, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone2 = skeleton.findBone("spike_ball");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroMistressManicure_death, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death2")) {
                Bone bone3 = skeleton.findBone("spike_ball");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroMistressManicure_death2, flip, -1L));
                }
                return;
            }
            // The same claw spray is spawned at two bones, each guarded on its own, so one missing
            // bone does not suppress the other.
            if (eventName.equalsIgnoreCase("vfx_skill1_fingerStab")) {
                Bone bone4 = skeleton.findBone("bone18");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroMistressManicure_skill1_clawSpray, flip, -1L));
                }
                Bone bone5 = skeleton.findBone("bone28");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroMistressManicure_skill1_clawSpray, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                Bone bone6 = skeleton.findBone("vfx_skill2_hand_a");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroMistressManicure_skill2_puddle_loop_SM, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone7 = skeleton.findBone("vfx_skill2_hand_b");
                if (bone7 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroMistressManicure_skill2_puddle_loop_LG, flip, -1L));
                }
                return;
            }
            // The first two effects share one bone and are looked up twice; the background and
            // foreground charge layers are dispatched in that order.
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone8 = skeleton.findBone("cog");
                if (bone8 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroMistressManicure_skill3_charge_BG, flip, -1L));
                }
                Bone bone9 = skeleton.findBone("cog");
                if (bone9 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone9, ParticleType.HeroMistressManicure_skill3_charge_FG, flip, -1L));
                }
                // The third effect of this event reuses the second death particle type, placed on
                // a different bone from the death events.
                Bone bone10 = skeleton.findBone("arm3-b");
                if (bone10 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone10, ParticleType.HeroMistressManicure_death2, flip, -1L));
                    return;
                }
                return;
            }
            // Reuses the attack particle type at a different bone, so changing that type changes
            // both this event and the attack event.
            if (eventName.equalsIgnoreCase("vfx_skill3_c")) {
                Bone bone11 = skeleton.findBone("hit_location_bone");
                if (bone11 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone11, ParticleType.HeroMistressManicure_attack_preload, flip, -1L));
                }
            }
        }
    }

    public static final class MoonDrakeAnimationAdapter extends AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public MoonDrakeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                // Unlike the first two adapters, this one passes explicit positive values in the
                // last argument, so effects with the same type can differ only in that number.
                Bone bone = skeleton.findBone("shooting_point");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_BlueBallPuff, flip, 500L));
                }
                return;
            }
            // The two tail bones get the same charge effect with different last arguments, 500 on
            // the first and 200 on the second.
            if (eventName.equalsIgnoreCase("vfx_attack_charge")) {
                Bone bone2 = skeleton.findBone("tail06");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroFairyDragon_BlueBallCharge, flip, 500L));
                }
                Bone bone3 = skeleton.findBone("tail08");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroFairyDragon_BlueBallCharge, flip, 200L));
                    // Both paths after the second tail bone return, so the outcome is the same
                    // whether or not that bone exists.
                    return;
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_fire")) {
                Bone bone4 = skeleton.findBone("shooting_point");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroFairyDragon_LightBeamFlashOnly, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone5 = skeleton.findBone("shooting_point");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroFairyDragon_Ripple, flip, 200L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone6 = skeleton.findBone("shooting_point");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroFairyDragon_RedBallPuff, flip, 100L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone7 = skeleton.findBone("shooting_point");
                if (bone7 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroFairyDragon_ThreeBeam, flip, 300L));
                }
            }
        }
    }

    public static final class NinjaDwarfAnimationAdapter extends AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NinjaDwarfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // This adapter uses an else-if chain instead of early returns; either way, at most one
            // branch runs per event.
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroNinjaDwarf_Swoosh, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_motion_swirl")) {
                Bone bone2 = skeleton.findBone("sword01-b");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroNinjaDwarf_WhirlingRing, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoosh")) {
                Bone bone3 = skeleton.findBone("spine02-b");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroNinjaDwarf_Swoosh2, flip, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone4 = skeleton.findBone("spine02-b");
                if (bone4 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroNinjaDwarf_Swoosh3, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_motion_swirl")) {
                Bone bone5 = skeleton.findBone("sword01-b");
                if (bone5 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroNinjaDwarf_WhirlingRing, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_swoosh")) {
                Bone bone6 = skeleton.findBone("spine02-b");
                if (bone6 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroNinjaDwarf_Swoosh4, flip, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                // The victory effects pass false for flip instead of the computed facing, so they
                // are never mirrored when the entity faces left.
                Bone bone7 = skeleton.findBone("thumb02-b");
                if (bone7 != null) {
                    // The 860 value is shared by both victory effects; changing one alone makes
                    // them disagree.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroNinjaDwarf_Victory, false, 860L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_drink")) {
                Bone bone8 = skeleton.findBone("thumb02-b");
                if (bone8 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroNinjaDwarf_Victory_drink, false, 860L));
                }
            }
        }
    }

    public static final class NpcAbyssDragonAnimationAdapter extends AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NpcAbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // Water and water spray both spawn at the same bone for this single event, in that
            // order.
            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                Bone bone = skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterBlueDragon_Attack_Water, flip, -1L));
                }
                Bone bone2 = skeleton.findBone("bone12");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterBlueDragon_Attack_WaterSpray, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone3 = skeleton.findBone("bone26");
                if (bone3 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.MonsterBlueDragon_Skill1_Gather, flip, -1L));
                }
            }
        }
    }


    public static final class NpcAntAnimationAdapter extends AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;


        public NpcAntAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if(!entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // Both ant effects spawn at the root bone, so they follow the entity's origin rather
            // than any limb.
            if (eventName.equalsIgnoreCase("vfx_ambush")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterAnt_ambush, flip, -1L));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_dig")) {
                Bone bone2 = skeleton.findBone("root");
                if (bone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterAnt_digdug_Fr, flip, -1L));
                }
            }
        }
    }

    /**
     * Maps Anubis dragon animation events to particle spawns on named bones. Built per entity with
     * that entity's skeleton, so bone lookups resolve against this entity's pose.
     */
    public static final class NpcAnubisDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Called by the Spine animation state for every keyed event on any track. Only a visible
         * entity spawns effects, so events fired while the entity is hidden are dropped for good,
         * not queued until it shows again.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                // Facing is read once, when the event fires, and the same value is passed to every
                // spawn in this call. A turn made after the event does not change effects that are
                // already spawned.
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // Event names are matched ignoring case, so "VFX_ATTACK_01" in the skeleton data
                // still matches. Names with no branch here are ignored without error.
                if (name.equalsIgnoreCase("vfx_attack_01")) {
                    bone = this.skeleton.findBone("bone");
                    // findBone returns null when the skeleton has no bone of that name. The spawn
                    // is then skipped silently, so renaming a bone in the art removes its effect
                    // without any error.
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Attack_Storage, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Shield, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Brust, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    // The two skill1 events use the same particle type on different hand bones
                    // ("hand1-b" and "hand1-f"). Keep both branches if the type changes, or one
                    // hand loses its effect.
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_05")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Wing, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Maps abyss dragon boss animation events to particle spawns on its skeleton's bones.
     */
    public static final class NpcBossAbyssDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAbyssDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // This one event spawns two particle types on the same bone, in this order. Each
                // lookup is checked for null on its own, so a missing bone skips both spawns.
                if (name.equalsIgnoreCase("vfx_attack2")) {
                    bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                       EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Attack_Water, facingLeft, -1L));
                    }

                    bone = this.skeleton.findBone("bone12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Attack_WaterSpray, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                    bone = this.skeleton.findBone("bone26");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossAbyssDragon_Skill1_Gather, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * The Andragonus event handler dispatches the ParticleType constants prefixed
     * MonsterBossUmlautTheFirst. Changing those constants affects this class as well.
     */
    public static final class NpcBossAndragonusTheFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAndragonusTheFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack_02")) {
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Attack_Line, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_03")) {
                    // Both skill1 earthquake effects attach to "root", so they follow the whole
                    // skeleton's position rather than a limb.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Skill1_Earthquake1, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautTheFirst_Skill1_Earthquake2, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Handles the same event names, bones and particle types as NpcAnubisDragonAnimationAdapter. A
     * change to one does not reach the other, so both need the same edit to stay alike.
     */
    public static final class NpcBossAnubisDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Attack_Storage, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Shield, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Hit_Brust, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_04")) {
                    bone = this.skeleton.findBone("hand1-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_05")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Skill1_Caster, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_01")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_02")) {
                    bone = this.skeleton.findBone("bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterAnubisDragon_Victory_Wing, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Maps Umlaut the Fifth boss events to particle spawns. Most effects attach to "root", and a
     * few follow the sword, hands or "vfx-" bones.
     */
    public static final class NpcBossUmlautTheFifthFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcBossUmlautTheFifthFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack2")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Attack, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Death, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Gather2, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Knife02, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_5")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Gather3, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_6")) {
                    // The bone name "Sword" is capitalized. Bone lookup is not covered by the
                    // case-insensitive event match, so it must match the skeleton data exactly.
                    bone = this.skeleton.findBone("Sword");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill1_Bolt, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_2")) {
                    bone = this.skeleton.findBone("hand-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill2, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_1")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Gather, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_3")) {
                    // skill3_3 spawns a shockwave at "vfx-02" and then a gather at "hand-b". Each
                    // spawn depends only on its own bone being present.
                    bone = this.skeleton.findBone("vfx-02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Shockwave, facingLeft, -1L));
                    }

                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Gather02, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_5")) {
                    bone = this.skeleton.findBone("vfx-01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterBossUmlautthefifthFirst_Skill3_Line, facingLeft, -1L));
                    }
                }

            }
        }
    }


    /**
     * Death effects for the cauldron monster. "vfx_death" and "vfx_death_fire" use different
     * bones, so each can be timed on its own in the animation.
     */
    public static final class NpcCauldronMonsterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCauldronMonsterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_death")) {
                    bone = this.skeleton.findBone("bone35");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCauldron_Death, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death_fire")) {
                    bone = this.skeleton.findBone("pot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCauldron_Death_Fire, facingLeft, -1L));
                    }
                }

            }
        }
    }

    /**
     * Cloud monster events. The attack impact passes -1 as the last spawn argument, while both
     * rain effects pass 1000.
     */
    public static final class NpcCloudMonsterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCloudMonsterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                if (name.equalsIgnoreCase("vfx_attack")) {
                    bone = this.skeleton.findBone("bone15");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_AttackImpact, facingLeft, -1L));
                    }
                } else if (name.equalsIgnoreCase("vfx_shield_rain")) {
                    // Shield rain and victory rain both attach to "bone33" with the same last
                    // argument. Only the particle type differs.
                    bone = this.skeleton.findBone("bone33");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_Shield_rain, facingLeft, 1000L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory")) {
                    bone = this.skeleton.findBone("bone33");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterCloud_VictoryRain, facingLeft, 1000L));
                    }
                }

            }
        }
    }

    /**
     * Crystal golem events. Each one passes its own positive last spawn argument: 100 for
     * missiles, 500 for death, and 200 for the hand and victory effects.
     */
    public static final class NpcCrystalGolemAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcCrystalGolemAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean facingLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String name = event.getData().getName();
                Bone bone;
                // The left and neck missiles share MonsterPhysGolem_MissileExplosion on different
                // crystal bones. The right missile uses its own _rt type.
                if (name.equalsIgnoreCase("vfx_attack_missile_lf")) {
                    bone = this.skeleton.findBone("crystal08-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_missile_neck")) {
                    bone = this.skeleton.findBone("crystal07-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_missile_rt")) {
                    bone = this.skeleton.findBone("crystal01-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_MissileExplosion_rt, facingLeft, 100L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_Death, facingLeft, 500L));
                    }
                } else if (name.equalsIgnoreCase("vfx_death_hand")) {
                    bone = this.skeleton.findBone("wrist-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_DeathH, facingLeft, 200L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory1")) {
                    // The two victory events spawn the same particle type on different bones
                    // ("hit_location_bone" and "torso"). Firing both gives two separate bursts.
                    bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_victory, facingLeft, 200L));
                    }
                } else if (name.equalsIgnoreCase("vfx_victory2")) {
                    bone = this.skeleton.findBone("torso");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysGolem_victory, facingLeft, 200L));
                    }
                }

            }
        }
    }

	public static final class NpcCrystalLizardAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcCrystalLizardAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		/**
		 * Spine calls this for every keyed event on any track; tracki is ignored, so an event name
		 * spawns the same effect whichever track fired it. Nothing at all is spawned while the
		 * entity is hidden, and a skipped effect is not replayed when it becomes visible again.
		 */
		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				// Facing is read at the moment the event fires, not when the adapter is built, so
				// an entity that turns mid-animation spawns effects mirrored to its current
				// direction.
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				// Event names are matched case-insensitively, so "VFX_Attack03" and "vfx_attack03"
				// select the same effect. An event with no matching branch is ignored without
				// error.
				String eventName = event.getData().getName();
				Bone bone;
				if (eventName.equalsIgnoreCase("vfx_attack03")) {
					bone = this.skeleton.findBone("vfx_attack");
					// findBone returns null when the skeleton has no bone of that name; the effect
					// is then skipped silently rather than failing, so a renamed bone in the rig
					// only makes the effect disappear.
					if (bone != null) {
						// The last argument is passed as -1 here and as positive values such as
						// 100, 200, 300, 500 or 700 elsewhere in this file; all values are in the
						// same units for every adapter, and -1 is the only negative value used.
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Attack_Follow, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_end06")) {
					// The skill1 start, loop and end effects all attach to the same bone, so
					// renaming "crystal3" in the rig removes all three together.
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_End_Blast, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_loop01")) {
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_Loop_Circle, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_skill1_start01")) {
					bone = this.skeleton.findBone("crystal3");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterCrystalLizard_Skill1_Start_Gather, faceLeft, -1L));
					}
				}

			}
		}
	}

	/**
	 * Keeps the skeleton and entity it was built with for its whole life; it must be registered on
	 * the animation state of that same skeleton, or effects attach to bones of a different rig.
	 */
	public static final class NpcEvilWizardAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcEvilWizardAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Death smoke attaches to "root", so it follows the entity's base position rather
				// than any limb.
				if (eventName.equalsIgnoreCase("vfx_death_smoke")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_DeadSmoke, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_summon_smoke")) {
					bone = this.skeleton.findBone("hand-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_SummonHand, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_thow_glow")) {
					bone = this.skeleton.findBone("finger03-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitEvilWizard_ThrowHand, faceLeft, 700L));
					}
				}
			}
		}
	}

	public static final class NpcEyeballAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcEyeballAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// One attack event spawns the same particle type on seven separate bones in a
				// fixed order; each bone is looked up independently, so a missing bone skips only
				// its own spawn and the others still fire.
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("bone55");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					// Reassigning the shared local is deliberate: every lookup is followed by its
					// own null check before the value is used.
					bone = this.skeleton.findBone("bone33");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone58");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone57");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone62");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone61");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}

					bone = this.skeleton.findBone("bone59");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_AttackPop, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_hit")) {
					bone = this.skeleton.findBone("hit_location_bone");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterEyeball_HitImpact, faceLeft, -1L));
					}
				}
			}
		}
	}

	public static final class NpcFireImpAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcFireImpAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone particleAttachBone;
				// The two death events are keyed separately in the animation, so smoke and meat
				// can be timed apart while sharing the "torso" bone and the same 300 value.
				if (eventName.equalsIgnoreCase("vfx_death")) {
					particleAttachBone = this.skeleton.findBone("torso");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterMagicImp_RedSmokeExplosion, faceLeft, 300L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_meat")) {
					particleAttachBone = this.skeleton.findBone("torso");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterMagicImp_MeatExplosion, faceLeft, 300L));
					}
				}

			}
		}
	}


	public static final class NpcGiantPlantAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGiantPlantAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone particleAttachBone;
				if (eventName.equalsIgnoreCase("vfx_attack_bite")) {
					particleAttachBone = this.skeleton.findBone("seed");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.BosspitGiantPlant_BiteAttack, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_sprew_mouth")) {
					particleAttachBone = this.skeleton.findBone("seed");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.BosspitGiantPlant_SpewMouth, faceLeft, -1L));
					}
				}
			}
		}
	}

	public static final class NpcGiantPlantRootAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGiantPlantRootAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Same event name as other adapters' "vfx_attack", but each adapter only ever sees
				// events from the skeleton it was registered on, so the names do not collide.
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("root16");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_BiteHitImpact, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_dust")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_RootDeath_dust, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_growth_dust")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGiantPlantRoot_RootGrowth_dust, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcGoldColossusAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcGoldColossusAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// Only the eating effect here carries a positive value (500); the other four
				// events of this adapter pass -1.
				if (eventName.equalsIgnoreCase("vfx_eating_gold")) {
					bone = this.skeleton.findBone("bone2");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_EatingCoin, faceLeft, 500L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_melee_attack")) {
					bone = this.skeleton.findBone("sword_mblur");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_MeleeAttack_sword, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_ranged_attack")) {
					bone = this.skeleton.findBone("head");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_RangedAttack_mouth, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_shield_appear")) {
					bone = this.skeleton.findBone("shield");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_EastingGold_appearShield, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory")) {
					bone = this.skeleton.findBone("root");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.BosspitGoldColossus_Victory_dust, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcHeadCrabAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcHeadCrabAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				if (eventName.equalsIgnoreCase("vfx_attack_loop")) {
					Bone particleAttachBone = this.skeleton.findBone("root");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterHeadCrab_Attack, faceLeft, -1L));
					}
				}

			}
		}
	}

	public static final class NpcHealerSpriteAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcHealerSpriteAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					Bone particleAttachBone = this.skeleton.findBone("stick");
					if (particleAttachBone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, particleAttachBone, ParticleType.MonsterSpriteHeal_EnergyStick, faceLeft, 100L));
					}
				}

			}
		}
	}

	public static final class NpcIceGolemAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcIceGolemAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// The left and right missile events use different particle types but the neck
				// event reuses the left-side type while attaching to the right-side bone
				// "crystal01-b".
				if (eventName.equalsIgnoreCase("vfx_attack_missile_lf")) {
					bone = this.skeleton.findBone("crystal09-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_missile_rt")) {
					bone = this.skeleton.findBone("crystal01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion_rt, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_missle_neck")) {
					bone = this.skeleton.findBone("crystal01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_MissileExplosion, faceLeft, 100L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death")) {
					bone = this.skeleton.findBone("cog");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_Death, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_death_hand")) {
					bone = this.skeleton.findBone("wrist-f");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_DeathH, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory1")) {
					bone = this.skeleton.findBone("torso");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_victory, faceLeft, 200L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_victory2")) {
					// The bone name "hit_bone_location" differs from "hit_location_bone" used by
					// the eyeball adapter; each must match its own rig exactly, so the two cannot
					// be unified without changing one of the rigs.
					bone = this.skeleton.findBone("hit_bone_location");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterMagicGolem_victory, faceLeft, 200L));
					}
				}

			}
		}
	}

	public static final class NpcInfernoSpiderAnimationAdapter extends AnimationStateAdapter {
		private final Skeleton skeleton;
		private final Entity entity;

		public NpcInfernoSpiderAnimationAdapter(Skeleton skeleton, Entity entity) {
			this.skeleton = skeleton;
			this.entity = entity;
		}

		public final void event(AnimationState.TrackEntry entry, Event event) {
			if (this.entity.isVisible()) {
				boolean faceLeft = AIHelper.getDirection(this.entity) == Direction.LEFT ? true:false;
				String eventName = event.getData().getName();
				Bone bone;
				// The attack start and the launch are separate events on different bones; only the
				// launch passes a positive value (500).
				if (eventName.equalsIgnoreCase("vfx_attack")) {
					bone = this.skeleton.findBone("glow2");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterInfernoSpider_AttackFireStart, faceLeft, -1L));
					}
				} else if (eventName.equalsIgnoreCase("vfx_attack_launching")) {
					bone = this.skeleton.findBone("body01-b");
					if (bone != null) {
						EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(
								this.entity, bone, ParticleType.MonsterInfernoSpider_AttackLaunching, faceLeft, 500L));
					}
				}

			}
		}
	}

    /**
     * Listens to the kamikaze gnome's animation events and spawns its attack explosion, fuse and
     * ground effects.
     */
    public static final class NpcKamikazeGnomeAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcKamikazeGnomeAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities spawn no effects at all, so an event that fires while the entity
            // is hidden is dropped rather than queued for later.
            if (!entity.isVisible()) return;

            boolean isFlipped;

            // The facing is read on each event, not cached at construction, so effects follow
            // whichever way the entity is turned at the moment the event fires.
            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // Event names are matched without regard to case, so "VFX_ATTACK" and "vfx_attack"
            // trigger the same effect.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("cog");
                // A bone missing from the skeleton silently skips its effect instead of throwing;
                // renaming a bone in the animation data turns the effect off without any error.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_AttackExplosion, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_attack_fuse")) {
                // One fuse event spawns two effects, each looked up and null-checked on its own,
                // so a missing "root" bone still lets the fuse effect on "bomb_rope3" spawn.
                bone = skeleton.findBone("root");
                // This effect passes 1000L as its last argument, while the fuse below passes -1L;
                // the two effects from one event differ only in that value and their bone.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_Ground, isFlipped, 1000L)); }
                bone = skeleton.findBone("bomb_rope3");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKamikazeGnome_AttackFuse, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the king imp's events; the gold and silver variants use separate event names but
     * share the same bones.
     */
    public static final class NpcKingImpAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcKingImpAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // All four death events anchor on "torso" and pass 300L; only the particle type
            // differs between them.
            if (eventName.equalsIgnoreCase("vfx_death_gold")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Gold_RedSmokeExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_meat_gold")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Gold_MeatExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_meat_silver")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Silver_MeatExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_silver")) {
                bone = skeleton.findBone("torso");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Silver_GraySmokeExplosion, isFlipped, 300L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_gold")) {
                // The gold and silver skill events spawn the same transformation effect, so the
                // variant only matters for which event name the animation fires.
                bone = skeleton.findBone("bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Skill2_Transformation, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_silver")) {
                bone = skeleton.findBone("bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterKingImp_Skill2_Transformation, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the lying lantern's events; every effect anchors on "vfx_lantern_bone", so if
     * that bone is missing, none of them spawn.
     */
    public static final class NpcLyingLanternAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcLyingLanternAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_deathFlash_01, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_death_02, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_lantern_fx")) {
                bone = skeleton.findBone("vfx_lantern_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterLyingLantern_skill, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to Mr Smashy's events for attack, death and walk dust.
     */
    public static final class NpcMrSmashyAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMrSmashyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // The attack spawns three effects on "root" in this order; the bone is looked up again
            // before each one, and each lookup returns the same bone.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackDust, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackDustBG, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_AttackRing, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                bone = skeleton.findBone("hips");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_DeathDust, isFlipped, -1L)); }
                bone = skeleton.findBone("bone18");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_DeathDustFG, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMrSmashy_WalkDust, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the mushroom's attack and victory events, both anchored on "cap".
     */
    public static final class NpcMushroomAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMushroomAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("cap");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMushroom_AttackShoot, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                bone = skeleton.findBone("cap");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterMushroom_Victory, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the mystic wildling's only handled event; all other event names fall through with
     * no effect.
     */
    public static final class NpcMysticWildlingAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcMysticWildlingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack_charge")) {
                bone = skeleton.findBone("wrist-b");
                // This uses a MonsterArcherMagic particle type rather than one named for the
                // wildling, with 100L as its last argument.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterArcherMagic_ArrowCharge, isFlipped, 100L)); }

            }
        }
    }

    /**
     * Listens to the plague skulker's attack and death events; each attack variant anchors on a
     * different hand bone.
     */
    public static final class NpcPlagueSkulkerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcPlagueSkulkerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                bone = skeleton.findBone("hand3-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_attack_A, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_attack_b")) {
                bone = skeleton.findBone("thumb3-b");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_attack_B, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_a")) {
                bone = skeleton.findBone("vfx_death_pop");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_death_soft, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterPlagueSkulker_death_gutSplat, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the potted plant's events; its particle types carry the MonsterManEatingPlant
     * prefix.
     */
    public static final class NpcPottedPlantAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcPottedPlantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = skeleton.findBone("upper_jaw01");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_AttackSplash, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_hide_smoke")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_Smoke, isFlipped, -1L)); }
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_SmokeBg, isFlipped, -1L)); }
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hide_Puff, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                bone = skeleton.findBone("hit_location_bone");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_Hit, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_WalkDust, isFlipped, -1L)); }
                bone = skeleton.findBone("pot");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterManEatingPlant_WalkDustFG, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the red tiger's events; every effect anchors on "root".
     */
    public static final class NpcRedTigerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcRedTigerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Attack_Claw, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_End, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_Loop, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
                bone = skeleton.findBone("root");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterRedtiger_Skill_Enchantment_Start, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the scarecrow's fire attack, death and victory events.
     */
    public static final class NpcScarecrowAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcScarecrowAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            // One fire event spawns two effects on the same finger bone with different last
            // arguments, 300L and 500L, so the thin fire effect receives the larger value.
            if (eventName.equalsIgnoreCase("vfx_attack_fire")) {
                bone = skeleton.findBone("index01-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_PumpkinFire, isFlipped, 300L)); }
                bone = skeleton.findBone("index01-f");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_PumpkinFireThin, isFlipped, 500L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_dust")) {
                bone = skeleton.findBone("spine02");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_DeathDust, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_death_smokey")) {
                bone = skeleton.findBone("head2");
                // The smoky death effect passes 1000L, unlike the dust death effect above, which
                // passes -1L.
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_DeathSmokey, isFlipped, 1000L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory1")) {
                bone = skeleton.findBone("head");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_Victory, isFlipped, -1L)); }

            } else if (eventName.equalsIgnoreCase("vfx_victory2")) {
                bone = skeleton.findBone("head");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterScarecrow_Victory, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to the shark's death event and anchors its effect on "bone29"; no other events are
     * handled.
     */
    public static final class NpcSharkAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public NpcSharkAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) return;

            boolean isFlipped;

            isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            Bone bone;

            if (eventName.equalsIgnoreCase("vfx_death")) {
                bone = skeleton.findBone("bone29");
                if (bone != null) { EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSharkWarrior_death, isFlipped, -1L)); }

            }
        }
    }

    /**
     * Listens to Spine animation events for one skeleton and spawns a particle effect at a named
     * bone for each recognised event name. Unrecognised events are ignored. The skeleton and
     * entity are fixed at construction and must be non-null, since both are dereferenced on every
     * event.
     */
    public static final class NpcSinisterAssailantAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSinisterAssailantAnimationAdapter(Skeleton skeleton, Entity userData) {
            this.skeleton = skeleton;
            this.entity = userData;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Hidden entities spawn no effects at all; events fired while invisible are dropped,
            // not queued for later.
            if (!entity.isVisible()) {
                return;
            }
            // Facing is sampled once per event, at the moment it fires, so an effect keeps the
            // direction the entity had when it spawned even if the entity turns afterwards.
            boolean flipped = (AIHelper.getDirection(entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            // Event names are matched ignoring case, so "VFX_ATTACVK_1" also matches; the spelling
            // "attacvk" must match the event name as authored in the skeleton data, and correcting
            // it here alone would stop this effect from firing.
            if (eventName.equalsIgnoreCase("vfx_attacvk_1")) {
                Bone skirt01 = skeleton.findBone("skirt1");
                // Each branch here returns when its bone is absent, so a skeleton lacking the bone
                // silently spawns nothing for that event instead of failing.
                if (skirt01 == null) {
                    return;
                }
                // The final argument is -1 in every branch of this adapter, whereas other adapters
                // pass positive values such as 100 or 300; the same argument position is used
                // consistently across all of them.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, skirt01, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_attacvk_2")) {
                Bone handb = skeleton.findBone("hand1-b");
                if (handb == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, handb, ParticleType.MonsterSinisterAssailant_Attack_Hit3, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_death_2")) {
                Bone body = skeleton.findBone("body1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Death, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_hit_1")) {
                // Several events ("vfx_attacvk_1", "vfx_hit_1", "vfx_idle_1", "vfx_victory_1")
                // reuse the same idle smoke at "skirt1"; changing that particle type here changes
                // it for only this event.
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_hit_2")) {
                Bone bone = skeleton.findBone("bone");
                if (bone == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSinisterAssailant_Attack_Hit1, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_idle_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("skirt1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
                }
                Bone bone2 = skeleton.findBone("weapon3");
                if (bone2 == null) {
                    return;
                }
                // In this branch the smoke at "skirt1" is independent of "weapon3": a missing
                // "skirt1" does not stop the converge effect, but a missing "weapon3" returns
                // after the smoke has already been dispatched.
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.MonsterSinisterAssailant_Skill1_Converge, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_2")) {
                Bone root = skeleton.findBone("root");
                if (root == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, root, ParticleType.MonsterSinisterAssailant_Skill1_knife, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_victory_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Idle_Somke, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_victory_4")) {
                Bone root = skeleton.findBone("root");
                if (root == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, root, ParticleType.MonsterSinisterAssailant_Victory, flipped, -1L));
            } else if (eventName.equalsIgnoreCase("vfx_walk_1")) {
                Bone body = skeleton.findBone("skirt1");
                if (body == null) {
                    return;
                }
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, body, ParticleType.MonsterSinisterAssailant_Walk_Smoke, flipped, -1L));
            }
        }
    }

    /**
     * Spawns hoof, stun and eye-glow effects. Unlike the assailant adapter, a missing bone only
     * skips its own effect and never ends the method early.
     */
    public static final class NpcSkeletonDeerAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSkeletonDeerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            // Both hoof effects are attempted independently: if "ik_leg_back-f" is missing the
            // front toe effect still spawns, and vice versa.
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone hoove = skeleton.findBone("ik_leg_back-f");
                if (hoove != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, hoove, ParticleType.MonsterSkeletonDeer_attackHooves, flipped, -1L));
                }
                Bone bone = skeleton.findBone("ik_toe_front-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_attackHooves, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_stun_attack")) {
                Bone bone = skeleton.findBone("neck01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_stunHooves, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_stun_gloweyes")) {
                Bone bone = skeleton.findBone("gloweyes");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterSkeletonDeer_stunGlowEyes, flipped, -1L));
                }
            }
        }
    }

    /**
     * Handles a single event; any other event name is ignored.
     */
    public static final class NpcSquidAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcSquidAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone org = skeleton.findBone("hips");
                if (org != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, org, ParticleType.MonsterSquid_AttackInk_Release, flipped, -1L));
                }
            }
        }
    }

    /**
     * Both death events anchor on "torso" and pass 300 as the last argument, so the smoke and meat
     * effects share the same anchor and value.
     */
    public static final class NpcStoneImpAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcStoneImpAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("torso");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysImp_GraySmokeExplosion, flipped, 300L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_meat")) {
                Bone bone = skeleton.findBone("torso");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterPhysImp_MeatExplosion, flipped, 300L));
                }
            }
        }
    }

    /**
     * The attack and walk effects use different bones and different final arguments (100 and 500),
     * so they are configured separately.
     */
    public static final class NpcTrollBlobAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcTrollBlobAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("bone36");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterTrollBlob_AttackSplash, flipped, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                Bone slime = skeleton.findBone("bone44");
                if (slime != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, slime, ParticleType.MonsterTrollBlob_WalkSlime, flipped, 500L));
                }
            }
        }
    }

    /**
     * Every event except "vfx_skill1_6" and "vfx_skill2_2" anchors on "root", so those effects
     * follow the whole skeleton rather than a limb.
     */
    public static final class NpcUmlautTheFifthFirstAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcUmlautTheFifthFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack2")) {
                Bone root = skeleton.findBone("root");
                if (root != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, root, ParticleType.MonsterUmlautthefifthFirst_Attack, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Death, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Gather2, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_3")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Knife02, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_5")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Gather3, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_6")) {
                // Bone lookup is by exact name, so "Sword" must keep its capital letter as it
                // appears in the skeleton data, even though event names are matched ignoring case.
                Bone bone = skeleton.findBone("Sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill1_Bolt, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {
                Bone bone = skeleton.findBone("hand-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.MonsterUmlautthefifthFirst_Skill2, flipped, -1L));
                }
            }
        }
    }

    /**
     * Shares its event name and bone with the sniper adapter and differs only in the particle type
     * it spawns.
     */
    public static final class NpcWildlingArcherAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcWildlingArcherAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_arrow")) {
                Bone wrist = skeleton.findBone("wrist-b");
                if (wrist != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, wrist, ParticleType.MonsterArcherGrunt_ArrowRelease, flipped, 100L));
                }
            }
        }
    }

    /**
     * Identical in shape to the archer adapter apart from the particle type, so a change to one is
     * usually needed in the other.
     */
    public static final class NpcWildlingSniperAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public NpcWildlingSniperAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_arrow")) {
                Bone wrist = skeleton.findBone("wrist-b");
                if (wrist != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, wrist, ParticleType.MonsterArcherPhys_ArrowRelease, flipped, 100L));
                }
            }
        }
    }

    /**
     * Burner effects use two different bones: "incense_burner010" for the attack and skill1
     * events, and "incense_burner" for the skill3 and walk events. Renaming either bone in the
     * skeleton silently disables only its own events.
     */
    public static final class OrcMonkAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public OrcMonkAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_burner")) {
                Bone burner = skeleton.findBone("incense_burner010");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_BurnerSmoke, flipped, 1500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone burner = skeleton.findBone("incense_burner010");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_Skill1_ringSmoke, flipped, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone soap = skeleton.findBone("soap_bubble");
                if (soap != null) {
                    // The bubble burst passes -1 as the final argument, unlike the other effects
                    // in this adapter, which pass 1000 or 1500.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, soap, ParticleType.HeroOrcMonk_Skill2_bubbleBurst, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_burner")) {
                Bone burner = skeleton.findBone("incense_burner");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_Skill3_Smoke_proj, flipped, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walkSmoke")) {
                Bone burner = skeleton.findBone("incense_burner");
                if (burner != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, burner, ParticleType.HeroOrcMonk_BurnerSmokeWalk, flipped, 1000L));
                }
            }
        }
    }

    /**
     * Most events anchor on the bone named "bone"; the skill events use "root", "hair3" and
     * "hand1-b". A missing bone skips only that one effect.
     */
    public static final class PchAnubisDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public PchAnubisDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flipped = (AIHelper.getDirection(this.entity) == Direction.LEFT);
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Attack_Storage, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Hit_shield, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit_02")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Hit_Brust, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill1_Storage, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                Bone bone = skeleton.findBone("hair3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill3_Gather, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_03")) {
                Bone bone = skeleton.findBone("hand1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Skill3_Brust, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Gather, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_02")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Wing, flipped, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_loop_01")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPchAnubisDragon_Victory_Loop_Wing, flipped, -1L));
                }
            }
        }
    }

    /**
     * Animation event listener for the pirate hero. It turns named Spine events into particle
     * spawns on the bones of the skeleton it is built with. Only event() is overridden, so every
     * other animation callback keeps the adapter's empty default.
     */
    public static final class PirateAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * The skeleton must be the one whose animation state this adapter is registered on; bones
         * are looked up on it by name each time an event fires. Neither argument is checked, so a
         * null entity or skeleton fails only when the first event arrives.
         */
        public PirateAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Effects are spawned only while the entity is visible. An event fired while it is
            // hidden is dropped, not queued, so the effect does not appear later when the entity
            // shows again.
            if (this.entity.isVisible()) {
                // Only LEFT mirrors the effect. Any other direction, including up or down if
                // Direction has them, leaves flipX false.
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // Names are matched without regard to case, so "VFX_Attack" in the animation data
                // selects this branch too. An event name that matches no branch is ignored.
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    // findBone returns null when the skeleton has no bone of that name. The effect
                    // is then skipped without any error, so renaming a bone in the rig silently
                    // stops the effect.
                    if (bone != null) {
                        // The last argument is -1 here. Other adapters pass positive values such
                        // as 200, 500 or 1000 for the same parameter, so -1 marks the case with no
                        // such value.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Attack_Explosion, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death")) {
                    // The death splash is anchored to "bone18", while every other pirate effect
                    // uses "shoot". Keep this name in step with the skeleton data.
                    Bone bone = this.skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Death_Splash, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Skill1_ExplosionSplash, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill4")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Skill4_Explosion, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("shoot");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPirate_Victory_Gun, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the plague entrepreneur hero. Several events map to the same effect: both
     * skill1 events spawn the blade drip, and the four skill2 variants, vfx_death_a and
     * vfx_victory all spawn the vial steam, each on its own bone.
     */
    public static final class PlagueEntrepreneurAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PlagueEntrepreneurAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_attack, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_a")) {
                    Bone bone = this.skeleton.findBone("coat10-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_b")) {
                    Bone bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_death_gas, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill1_bladeDrip, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_b")) {
                    Bone bone = this.skeleton.findBone("vfx_weapon2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill1_bladeDrip, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt1_a")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt1_b")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt2_a")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_opt2_b")) {
                    Bone bone = this.skeleton.findBone("vial");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_blade_on")) {
                    // One event spawns two effects on the same bone: the spear first, then the
                    // normal attack effect. Each bone lookup is checked for null on its own.
                    Bone bone = this.skeleton.findBone("vfx_weapon1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill3_spear, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("vfx_weapon1");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlagueEntrepreneur_attack, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    Bone bone = this.skeleton.findBone("coat4-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlagueEntrepreneur_skill2_vialSteam, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the plant soul hero. Unlike most of the other adapters, several events
     * here spawn two effects, and the death glow effects pass positive values in the last
     * argument.
     */
    public static final class PlantSoulAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PlantSoulAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                // This hero reacts to "trigger_effect", not "vfx_attack", to spawn the small sword
                // trail.
                if (eventName.equalsIgnoreCase("trigger_effect")) {
                    Bone bone = this.skeleton.findBone("attack_sword");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        // The glow is passed 1000 and the motes 1500. The two effects from one
                        // event therefore get different values for the same last argument.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A, flipX, 1000L));
                    }
                    Bone bone2 = this.skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlantSoul_deathMote_A, flipX, 1500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_glow2")) {
                    Bone bone = this.skeleton.findBone("bone3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("bone3");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroPlantSoul_deathGlow_A, flipX, 1000L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_motes")) {
                    Bone bone3 = this.skeleton.findBone("hips");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroPlantSoul_deathMote_B1, flipX, -1L));
                    }
                    Bone bone4 = this.skeleton.findBone("hips");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone4, ParticleType.HeroPlantSoul_deathMote_coreGen, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                    Bone bone5 = this.skeleton.findBone("hit_location_bone");
                    if (bone5 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone5, ParticleType.HeroPlantSoul_hit, flipX, -1L));
                    }
                    Bone bone6 = this.skeleton.findBone("hit_location_bone");
                    if (bone6 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone6, ParticleType.HeroPlantSoul_hit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_swordBang")) {
                    Bone bone7 = this.skeleton.findBone("sword_vein5");
                    if (bone7 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone7, ParticleType.HeroPlantSoul_swordBang, flipX, -1L));
                    }
                    Bone bone8 = this.skeleton.findBone("sword_vein5");
                    if (bone8 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone8, ParticleType.HeroPlantSoul_swordHit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                    Bone bone9 = this.skeleton.findBone("attack_sword");
                    if (bone9 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone9, ParticleType.HeroPlantSoul_swordSlash_A, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_pulseGlow")) {
                    Bone bone10 = this.skeleton.findBone("attack_sword");
                    if (bone10 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone10, ParticleType.HeroPlantSoul_hit_leaves, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                    // The animated sword trail is anchored to "root", not to the sword bone, so it
                    // follows the whole skeleton's position.
                    Bone bone11 = this.skeleton.findBone("root");
                    if (bone11 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone11, ParticleType.HeroPlantSoul_swordTrail_anim, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the polemaster hero. Most of its effects pass small positive values in the
     * last argument: 200 for the green splashes and 100 for the skill3 hits.
     */
    public static final class PolemasterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public PolemasterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_hit")) {
                    Bone bone = this.skeleton.findBone("hit_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_SplashyGreen, flipX, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_impacts")) {
                    Bone bone = this.skeleton.findBone("pole");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_SplashyGreenRing, flipX, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_ground")) {
                    Bone bone = this.skeleton.findBone("bone6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_GroundHit, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_ground")) {
                    Bone bone = this.skeleton.findBone("bone6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_GroundHit, flipX, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_hit")) {
                    Bone bone = this.skeleton.findBone("ankle-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPolemaster_Kick, flipX, 100L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the rabid dragon hero. The mouth effects use "bone7", the nose effects use
     * "bone66", and the skill1 cloud uses "cog".
     */
    public static final class RabidDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public RabidDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_AttackFireBall_Mouth, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_nosesmoke")) {
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_AttackNose_Smoke, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_4seg")) {
                    // One event spawns the same fourth-segment effect twice, once on "bone66" and
                    // once on "bone67". If either bone is missing, only that one spawn is skipped.
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_4thseg, flipX, -1L));
                    }
                    Bone bone2 = this.skeleton.findBone("bone67");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroRabidDragon_Skill1_4thseg, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segBite")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegBite, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segBite_1")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegBite1, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_5segCloud")) {
                    Bone bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        // The cloud and its background layer are spawned together on "cog", both
                        // passing 500.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill1_5thsegCloud, flipX, 500L));
                    }
                    Bone bone2 = this.skeleton.findBone("cog");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroRabidDragon_Skill1_5thsegCloudBg, flipX, 500L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = this.skeleton.findBone("bone7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill2MachineGun_Mouth, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_charging")) {
                    Bone bone = this.skeleton.findBone("bone66");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRabidDragon_Skill3GlowNose, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Event adapter for the raging revenant hero. Its event names use an underscore before the
     * skill number ("vfx_skill_1a"), unlike the other adapters' "vfx_skill1" form, and must match
     * the animation data in that form.
     */
    public static final class RagingRevenantAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public RagingRevenantAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                boolean flipX = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = event.getData().getName();
                if (eventName.equalsIgnoreCase("vfx_skill_1a")) {
                    Bone bone = this.skeleton.findBone("vfx_skill1_back");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill1_sacrifice_back, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_1c")) {
                    Bone bone = this.skeleton.findBone("vfx_skill1_back");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill1_smoke, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_3b")) {
                    Bone bone = this.skeleton.findBone("vfx_skill_3_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill3_shockwave, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_3c")) {
                    Bone bone = this.skeleton.findBone("vfx_skill_3_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill3_shockwave_Fr, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_4_load")) {
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill4_energyPull_root, flipX, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill_4a")) {
                    // The bone is looked up as "vxf_skill4_LOC", spelled exactly as shown. If the
                    // skeleton's bone name differs, findBone returns null and the skill4 effect is
                    // skipped.
                    Bone bone = this.skeleton.findBone("vxf_skill4_LOC");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRagingRevenant_skill4, flipX, -1L));
                    }
                }
            }
        }
    }

    /**
     * Spine listener for one hero's skeleton: each recognised animation event spawns a particle
     * effect on a named bone. The class is final and holds its skeleton and entity for its whole
     * life, so one instance serves one skeleton and entity pair.
     */
    public static final class RollerWarriorAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        /**
         * Both arguments are stored as given and used on every event; the entity must be non-null,
         * since event() calls isVisible() on it before anything else.
         */
        public RollerWarriorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Entities that are not visible get no particles at all, so these effects are purely
            // cosmetic and are not replayed once the entity becomes visible again.
            if (!this.entity.isVisible()) {
                return;
            }
            // Direction is read when each event fires, not when the listener is built, so an
            // entity that turns between events gets effects mirrored to match its current facing.
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            // Event names are compared with equalsIgnoreCase, so the case used in the animation
            // data does not matter; a name that matches no branch is ignored.
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_last")) {
                // A missing bone is skipped without error, so renaming a bone in the skeleton data
                // silently drops its effect rather than failing.
                Bone bone = this.skeleton.findBone("wrist-b");
                if (bone != null) {
                    // The last argument differs per effect: -1 here, while other branches pass
                    // 100, 500 or 1000. Keep it paired with its effect when editing a branch.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchLast, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_punch")) {
                // The punch event fires the same multi-hit impact on both wrists; each wrist is
                // looked up on its own, so one missing bone does not stop the other effect.
                Bone bone = this.skeleton.findBone("wrist-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchImpactMulti, flip, 100L));
                }
                bone = this.skeleton.findBone("wrist-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_punchImpactMulti, flip, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_landed")) {
                // The landing event spawns two effects from one event: a ground crack at "cog" and
                // a shock wave at "root". Both use the same 500 value.
                Bone bone = this.skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_CrackGroundImpact, flip, 500L));
                }
                // The bone variable is reused for the second lookup; each lookup gets its own null
                // check.
                bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_ShockWave, flip, 500L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_rock")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroRollerViking_RockImpact, flip, 500L));
                }
            }
        }
    }
    
    /**
     * Same pattern as the other adapters: each matched event spawns one particle effect on its
     * bone and passes -1 as the last argument.
     */
    public static final class SadisticDancerAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SadisticDancerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt02, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                // Two different skill1 events both anchor on the bone literally named "bone", each
                // with a different effect.
                Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Skill1_End_Heart, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Skill1_Star_Gas, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Every branch here passes -1. The hit effect is placed on "hit_location_bone", and both skill
     * events share "bone8".
     */
    public static final class SatyrAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SatyrAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("bell_mblur");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Attack_bellWave, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                Bone bone = this.skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill1_hitImpact, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = this.skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill1_flut, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSatyr_Skill2_flut, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Death spawns two effects on "root" from one event. The root bone is looked up twice, but the
     * result is the same both times.
     */
    public static final class SavageCutieAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SavageCutieAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("bone33");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_AttackClaw, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_DeathDust, flip, -1L));
                }
                // Looking up "root" again finds the same bone as just above; the second lookup
                // only exists to pair with the second effect.
                bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_DeathDustFr, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                // The two skill2 events choose different hands, "glowhand_rt" and "glowhand_lf",
                // while skill3 reuses the right hand.
                Bone bone = this.skeleton.findBone("glowhand_rt");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill2Claw, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone = this.skeleton.findBone("glowhand_lf");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill2ClawR, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = this.skeleton.findBone("glowhand_rt");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSavageCutie_Skill3Claw, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Both "vfx_skill1_end" and "vfx_skill_start" spawn the same puff on "hood01-b"; only the
     * skill2 knife uses 100 instead of -1.
     */
    public static final class ShadowAssassinAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public ShadowAssassinAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_DeathSmoke, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("knife-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill2BKnife, flip, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill_start")) {
                Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff, flip, -1L));
                }
            }
        }
    }
    
    /**
     * This adapter has the most events. Several skill1 events share one bolt effect on different
     * bones, and skill5 spawns a gather then a laser from the same eye bone.
     */
    public static final class ShadowOfSvenAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public ShadowOfSvenAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack02")) {
                Bone bone = this.skeleton.findBone("body02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Attack_Knife, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death01")) {
                Bone bone = this.skeleton.findBone("body02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Death_Atmosphere, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_01")) {
                // "vfx_skill1_end_01" and "vfx_skill1_end_03" use the same effect, differing only
                // in their bones "vfx_bolt_02" and "vfx_bolt_03".
                Bone bone = this.skeleton.findBone("vfx_bolt_02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_End_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                Bone bone = this.skeleton.findBone("vfx_bolt_03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_End_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                Bone bone = this.skeleton.findBone("sword-ground01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Loop_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_03")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Start_Bolt, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_04")) {
                Bone bone = this.skeleton.findBone("vfx_skill101");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill1_Start_Black, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                Bone bone = this.skeleton.findBone("hand-b01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Knife, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {
                Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Shift, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {
                Bone bone = this.skeleton.findBone("bone13");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill2_Ground, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill5_01")) {
                Bone bone = this.skeleton.findBone("vfx_eye");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill5_Gather, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill5_02")) {
                Bone bone = this.skeleton.findBone("vfx_eye");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowOfSven_Skill5_Laser, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Only "vfx_skill2" is handled; every other event from this skeleton produces nothing.
     */
    public static final class SilentSpiritAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SilentSpiritAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("tea_vfx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSilentSpirit_skill2, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Death and skill1 pass 1000 as the last argument and the rest pass -1. The "sceptor03" bone
     * is shared by the attack, skill2 and skill3 effects.
     */
    public static final class SkeletonKingAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SkeletonKingAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Attack_Ink, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = this.skeleton.findBone("spine03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Death_smoke, flip, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = this.skeleton.findBone("sceptor");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill1_boltSmoke, flip, 1000L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill2_DamageShoot, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = this.skeleton.findBone("sceptor03");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSkeletonKing_Skill3_Ink, flip, -1L));
                }
            }
        }
    }
    
    /**
     * Skin variant: it uses the HeroAbyssDragon effect types with the skin_ice_dragon suffix. Both
     * gather events anchor on "bone26" and the spray anchors on "bone12".
     */
    public static final class SkinAbyssDragonWinterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity   entity;
        
        public SkinAbyssDragonWinterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = this.skeleton.findBone("bone26");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill1_Gather_skin_ice_dragon, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill4_1")) {
                Bone bone = this.skeleton.findBone("bone26");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_Gather_skin_ice_dragon, flip, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill4_2")) {
                Bone bone = this.skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroAbyssDragon_Skill4_WaterSpray_skin_ice_dragon, flip, -1L));
                }
            }
        }
    }

  /**
   * Listener for the mecha skin of the ancient dwarf. Every effect here is dispatched with -1L as
   * its last argument, unlike the fallen dragon skin, which passes positive millisecond-sized
   * values for some effects.
   */
  public static final class SkinAncientDwarfMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAncientDwarfMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * Runs only while the entity is visible, so events fired by a hidden entity spawn nothing and
     * are not queued for later. The track index is not used, so the same event name on any track
     * produces the same effect.
     */
    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
      if (entity.isVisible()) {
        // The facing is sampled once per event and passed to every spawn, so effects mirror when
        // the entity faces left; a direction change after the spawn does not re-mirror them.
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        // This chain is first-match. Each name must stay unique within the chain, or only the
        // earlier branch would ever run.
        if (eventName.equalsIgnoreCase("attack_03")) {
          targetBone = skeleton.findBone("body2");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Attack_Knife_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_01")) {
          targetBone = skeleton.findBone("hair_dwarf05-1");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Lash_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_02")) {
          targetBone = skeleton.findBone("upper_leg1-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Buff_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill1_03")) {
          targetBone = skeleton.findBone("root");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill1_Ground_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_01")) {
          // The three skill2 events all spawn the same charge effect on the same bone, so each of
          // them fires it again rather than starting a different effect.
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_02")) {
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill2_03")) {
          targetBone = skeleton.findBone("arrow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill2_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_01")) {
          targetBone = skeleton.findBone("hatchet");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Muzzle_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_01_1")) {
          targetBone = skeleton.findBone("crossbow01");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Charge_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_04")) {
          targetBone = skeleton.findBone("hatchet");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Muzzle02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_04_02")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Cannon_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("skill4_06")) {
          targetBone = skeleton.findBone("skill4_stone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Skill4_Stone_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("victory_01")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Victory_Blast02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("victory_02")) {
          targetBone = skeleton.findBone("buff_location_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAncientDwarf_Victory_Blast02_skin_ancient_dwarf_mecha, flipped, -1L));
          }
        }
      }
    }

  }

  /**
   * Listener for the fallen dragon skin. Unlike the other adapters, several branches here spawn
   * more than one effect per event, and the fire effect on "halo" gets a different last argument
   * per event, from 50L to 2300L. The other effects in this class pass -1L except the attack
   * circle and the skill2 loop convergence.
   */
  public static final class SkinAngelDragonFallenAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAngelDragonFallenAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * The visibility check, the direction sampling and the skipping of missing bones follow the
     * same rules as the mecha adapter.
     */
    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
      if (entity.isVisible()) {
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        if (eventName.equalsIgnoreCase("vfx_attack_circle")) {
          targetBone = skeleton.findBone("vfx_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Circle_skin_Fallen, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_attack_start")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // The fire on "halo" and the head effect on "neck04" are looked up independently, so
            // if one bone is missing the other effect still spawns.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1350L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_death")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 700L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_hit")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 600L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_idle")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // This event spawns four effects, three of them on "halo". The bone is looked up again
            // before each one instead of being reused; the result is the same bone each time.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 300L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_End_Stars_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_End_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 900L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop4")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_loop5")) {
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Loop_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
          // Two effects are placed on "neck04" for the same event, so both are dispatched, in this
          // order, before the halo fire.
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Collect_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("neck04");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Head_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 700L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill1_Start_Ring_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end1")) {
          // The blast and the bomb share "finger06-f"; if that bone is missing, neither effect
          // appears.
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Blast_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Bomb_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 500L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_End_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop1")) {
          // The convergence effect on "finger04-f" carries 1300L while the blast on "finger06-f"
          // carries -1L, so the two effects from this one event differ in that argument.
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Convergence_skin_Fallen, flipped, 1300L));
          }
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Blast_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 1100L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Loop_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Start_Convergence_skin_Fallen, flipped, -1L));
          }
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            // 50L is the smallest value passed to this fire effect in the class; the largest is
            // 2300L, on victory.
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 50L));
          }
          targetBone = skeleton.findBone("neck05");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill2_Start_Head_skin_Fallen, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_victory")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 2300L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_walk")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Attack_Fire_skin_Fallen, flipped, 800L));
          }
        }
      }
    }

  }

  /**
   * Listener for the usercontest skin of the same hero. It handles a subset of the fallen skin's
   * event names, with at most one effect per event, and it has no halo fire, idle, walk, death or
   * hit handling. Adding an event name to the fallen skin does not add it here.
   */
  public static final class SkinAngelDragonUsercontestAnimationAdapter extends AnimationState.AnimationStateAdapter {
    private final Entity entity;
    private final Skeleton skeleton;

    public SkinAngelDragonUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
      this.skeleton = skeleton;
      this.entity = entity;
    }

    /**
     * Same gating as the other adapters: nothing spawns while the entity is hidden, and the track
     * index is ignored.
     */
    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
      if (entity.isVisible()) {
        final boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
        String eventName = event.getData().getName();
        Bone targetBone;
        // Only this branch and the skill2 loop1 convergence pass a positive last argument, 1000L
        // and 1300L, which match the fallen skin's values for the same event names.
        if (eventName.equalsIgnoreCase("vfx_attack_circle")) {
          targetBone = skeleton.findBone("vfx_bone");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_BasicAttack_Circle_skin_usercontest, flipped, 1000L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_End_Stars_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_Start01_Convergence_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill1_start2")) {
          targetBone = skeleton.findBone("halo");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill01_Start02_Convergence_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end1")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_End01_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_end2")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_End02_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop1")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Loop01_Convergence_skin_usercontest, flipped, 1300L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_loop2")) {
          targetBone = skeleton.findBone("finger06-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Loop02_Blast_skin_usercontest, flipped, -1L));
          }
        } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {
          targetBone = skeleton.findBone("finger04-f");
          if (targetBone != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, targetBone, ParticleType.HeroAngelDragon_Skill02_Start_Convergence_skin_usercontest, flipped, -1L));
          }
        }
      }
    }

  }

    /**
     * hero specific particle logic
     *
     */
    public static final class SkinBlackWingMechaAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinBlackWingMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            // Hidden entities get no effects at all, so an event that fires while the entity is
            // invisible is dropped, not queued for later.
            if (!this.entity.isVisible()) {
                return;
            }
            // Facing left is the only case that mirrors the effect; every other direction spawns
            // it unflipped.
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            // Names match case-insensitively, so "ATTACK_2" in the skeleton data behaves the same
            // as "attack_2". Only the first matching branch runs for each event.
            if (eventName.equalsIgnoreCase("attack_2")) {
                bone = this.skeleton.findBone("spear");
                // A missing bone skips the effect without an error, so renaming a bone in the
                // skeleton silently stops this particle.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("attack_3")) {
                bone = this.skeleton.findBone("spear");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Attack_Fire02_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skil2_1")) {
                bone = this.skeleton.findBone("bone");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill2_Wing_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill3_2")) {
                // Two different bones are used here: "skill3_2" spawns from "spear2", while the
                // attack events spawn from "spear".
                bone = this.skeleton.findBone("spear2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill1_Fire_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_01")) {
                // All three skill4 events attach to the same "belt" bone and differ only in
                // particle type.
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Gather_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_02")) {
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow_skin_black_wing_mecha, flip, -1));
            } else if (eventName.equalsIgnoreCase("skill4_03")) {
                bone = this.skeleton.findBone("belt");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBlackWing_Skill4_Glow02_skin_black_wing_mecha, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinBurntOneVoodooAnimationAdapter extends AnimationStateAdapter {
        
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinBurntOneVoodooAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            // This works like the flip in the other adapters: it is true only when the entity
            // faces left.
            boolean charFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack_b")) {
                bone = this.skeleton.findBone("chain1-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Attack_Spray_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_activeEnd_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_End_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_activeEnd_b")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_End2_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_active_opt1_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Start_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_active_opt1_b")) {
                // This is the only skill1 effect placed on "root" rather than "cog".
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Puff_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_passiveLoop_a")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Loop_skin_voodoo, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill1_passiveLoop_b")) {
                bone = this.skeleton.findBone("cog");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBurntOne_Skill1_Loop2_skin_voodoo, charFlip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueHawaiiAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueHawaiiAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Laser_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                // The ground effect always passes false for flip, so it never mirrors whichever
                // way the entity faces.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Ground_skin_hawaii, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Staff_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Head_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_04")) {
                bone = this.skeleton.findBone("bone49");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Petal_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                bone = this.skeleton.findBone("hand-b");
                // The skill2 effect is always unflipped, while the skill3 effects on the same bone
                // follow the entity's facing.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Cold_skin_hawaii, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Blink_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_02")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Ray_skin_hawaii, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3_03")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_Syrup_skin_hawaii, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueMeerAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueMeerAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                // For this skin the attack effect is never flipped, unlike the attack effect in
                // the hawaii adapter.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_attack_skin_meer, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr_skin_meer, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_staff_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_head_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                // One event spawns four effects in sequence. Each bone lookup is checked on its
                // own, so a missing bone skips only its own effect.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01_skin_meer, false, -1));
                // This repeats the lookup of the same bone. Its result is the same as the one
                // above, unless the skeleton changes between the two calls.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_BG_skin_meer, false, -1));
                // The two skull glows follow the entity's facing, but the two hand effects above
                // them do not.
                bone = this.skeleton.findBone("bone2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull1_eyesGlow_skin_meer, flip, -1));
                bone = this.skeleton.findBone("skull2");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull2_eyesGlow_skin_meer, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                // The eye glow stays unflipped while the three skill_03 effects after it mirror
                // with the entity's facing.
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow_skin_meer, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr_skin_meer, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr_skin_meer, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr_skin_meer, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinCursedStatueUsercontestAnimationAdapter extends AnimationStateAdapter
    {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinCursedStatueUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("staff");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_attack_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_01")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_ground_Rr_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_02")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_staff_skin_usercontest, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_death_03")) {
                bone = this.skeleton.findBone("root");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_death_head_skin_usercontest, flip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_eyes01_skin_usercontest, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill2_BG_skin_usercontest, false, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skull_eyesGlow_skin_usercontest, false, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Rr_skin_usercontest, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_Fr_skin_usercontest, flip, -1));
                bone = this.skeleton.findBone("hand-b");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroCursedStatue_skill_03_rays_Rr_skin_usercontest, flip, -1));
            }
        }
        
    }
    
    /**
     * hero specific particle logic
     *
     */
    public static final class SkinDarkDraculHorrorAnimationAdapter extends AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;
        
        public SkinDarkDraculHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            super();
            this.skeleton = skeleton;
            this.entity = entity;
        }
        
        public void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }
            boolean charFlip = AIHelper.getDirection(this.entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            Bone bone = null;
            
            if (eventName.equalsIgnoreCase("vfx_attack")) {
                bone = this.skeleton.findBone("jaw");
                // Every other call here passes -1 as the last argument; this one passes 100L. The
                // value is handed unchanged to the spawn event.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_PurpleMouth_skin_vamp, charFlip, 100L));
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                bone = this.skeleton.findBone("bone45");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_PurpleMagicTwist02_skin_vamp, charFlip, -1));
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                bone = this.skeleton.findBone("bone39");
                // Both splashes come from the same bone with the same last argument of 500L, so
                // they start together and last the same.
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_HandSplash2_skin_vamp, charFlip, 500L));
                bone = this.skeleton.findBone("bone39");
                if (bone != null) EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroVampireDragon_HandSplash_skin_vamp, charFlip, 500L));
            }
        }
        
    }

    /**
     * Turns Spine animation events on a molten-skinned skeleton into particle spawn events. One
     * instance is tied to one skeleton and one entity. Both are held for its lifetime and are not
     * null-checked, so they must be non-null before the first event arrives.
     */
    public static final class SkinDoppelgangerMoltenAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDoppelgangerMoltenAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Event names match case-insensitively, so "VFX_SKILL1" and "vfx_skill1" pick the same
         * branch. An unknown name dispatches nothing. A missing bone skips that one spawn
         * silently, so renaming a bone in the animation file just stops that effect, with no
         * error.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities get no particles, so effects are never spawned for something the
            // player can't see. This check comes before the direction lookup, so hidden entities
            // cost nothing else.
            if (!entity.isVisible()) {
                return;
            }
            // Only a left-facing entity mirrors the effect. Every other direction, including up or
            // down if they occur, counts as unflipped.
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("splash11");
                if (bone != null) {
                    // The last argument is a per-spawn long value. This skin passes 900, 200, 100
                    // and 250 for its effects, while every other adapter here passes -1. Keep each
                    // value with its particle type when moving branches around.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill1_Blast_skin_molten, isFlipX, 900L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                // One event fires two effects. The pillar and hand spawns are looked up
                // independently, so losing one bone does not suppress the other.
                Bone bone = skeleton.findBone("mime_base1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_pillar_skin_molten, isFlipX, 200L));
                }
                // Reuses the same local for the second lookup. It must be reassigned before the
                // null check, or the hand effect would be tested against the previous bone.
                bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    // -1 here, unlike the other effects of this skin which pass explicit positive
                    // values.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_hand_skin_molten, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_push")) {
                Bone bone = skeleton.findBone("hand_drop");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_Skill2_flies_skin_molten, isFlipX, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death")) {
                Bone bone = skeleton.findBone("mime_cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDoppelganger_skill3_death_skin_molten, isFlipX, 250L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the space-knight skin skeleton into particle spawns.
     * Skeleton and entity are fixed at construction and are not null-checked.
     */
    public static final class SkinDragonLadySpaceKnightAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDragonLadySpaceKnightAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters: case-insensitive names, no spawn when invisible,
         * unknown events or missing bones are ignored, and -1 is passed as the final argument
         * throughout.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_beam")) {
                // The beam and the charge effects both anchor on the same bone and differ only in
                // particle type.
                Bone bone = skeleton.findBone("sword02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill1_Up_skin_Spaceknight, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_charge")) {
                Bone bone = skeleton.findBone("sword02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill1_Gather_skin_Spaceknight, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_slap")) {
                Bone bone = skeleton.findBone("mid01-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonLady_Skill3_Palm_skin_Spaceknight, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the unicorn skin skeleton into particle spawns. Several
     * event names deliberately share one particle type and bone, so the effect set is smaller than
     * the event set.
     */
    public static final class SkinDragonSlayerUnicornAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDragonSlayerUnicornAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters. Names are compared case-insensitively in a fixed
         * else-if order. Each name here is distinct, so order does not change which branch wins.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_skill1_born")) {
                Bone bone = skeleton.findBone("flag5");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill1_Knife_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_born")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_born1")) {
                // The "born1", "end1" and "special_end1" events all spawn the same Circle effect
                // on the same bone. Changing one without the others makes the plain and special
                // variants look different.
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_end1")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_end2")) {
                // "end2", "special_end2" and "born" all produce the Hit effect at this bone.
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_jump")) {
                // The jump effect is anchored on this bone, while the loop1 variants spawn the
                // same effect at the foot instead.
                Bone bone = skeleton.findBone("ThoughtBubble");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_loop1")) {
                Bone bone = skeleton.findBone("foot_r");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_loop2")) {
                // "loop2", "special_loop2" and "start" all spawn Assemble at the root bone.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_end1")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Circle_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_end2")) {
                Bone bone = skeleton.findBone("vfx_hit");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Hit_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_loop1")) {
                Bone bone = skeleton.findBone("foot_r");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Jump_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_special_loop2")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDragonSlayer_Skill3_Assemble_skin_Unicorn, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the druidinatrix mastery skeleton into particle spawns. It
     * covers attack, clone, skills, victory, death and idle. Construction ties it to one skeleton
     * and one entity.
     */
    public static final class SkinDruidinatrixMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDruidinatrixMasteryAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters. The mixed-case names in the literals do not matter,
         * because the comparison ignores case.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_Attack_Glow")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Attack_Glow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Attack_Whip")) {
                Bone bone = skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Attack_Whip, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Clone_Glow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Clone_Glow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Clone_Petal")) {
                Bone bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Clone_Petal, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_DartsHand_LF")) {
                // The left and right dart events spawn the same particle type from different
                // bones. Only the anchor differs.
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_DartsHand, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_DartsHand_RF")) {
                Bone bone = skeleton.findBone("bone12");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_DartsHand, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowBody")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowBody, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowEyeLF")) {
                Bone bone = skeleton.findBone("eye_pupil-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowEyeLF, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill1_GlowEyeRF")) {
                // The right-eye event maps to a particle type spelled with "RT" rather than "RF".
                // Match the type name as written when editing.
                Bone bone = skeleton.findBone("eye_pupil-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill1_GlowEyeRT, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_BodyGlow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_BodyGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_HandGlow")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_HandGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill2_Whip")) {
                Bone bone = skeleton.findBone("bone8");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill2_Whip, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_BodyGlow")) {
                Bone bone = skeleton.findBone("cog");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_BodyGlow, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_Cohesion")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_Cohesion, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Skill3_HandRelease")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Skill3_HandRelease, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_Victory_Fireworks")) {
                Bone bone = skeleton.findBone("bone48");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Victory_Fireworks, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Death_Dissipation, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_idle")) {
                // The idle effect fires every time the idle animation emits this event, so it can
                // spawn repeatedly while idling.
                Bone bone = skeleton.findBone("neck");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Idle, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory_whip")) {
                Bone bone = skeleton.findBone("bone43");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDruidinatrix_Victory_Whip, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns Spine animation events on the dungeon-man mastery skeleton into particle spawns.
     * Skeleton and entity are fixed at construction.
     */
    public static final class SkinDungeonManMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton    skeleton;
        private final Entity      entity;

        public SkinDungeonManMasteryAnimationAdapter (Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Same contract as the other adapters: case-insensitive names, no spawn when invisible,
         * and missing bones or unknown events are skipped.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean isFlipX = AIHelper.getDirection(entity) == Direction.LEFT;
            String eventName = event.getData().getName();
            // This death event spawns two effects, the character effect and the trapdoors, each on
            // its own bone and null-checked separately.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_trap_char, isFlipX, -1L));
                }
                bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_trapdoors, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_c")) {
                Bone bone = skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Death_Roll_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_a")) {
                // Three events anchor on the trap door bone and differ only in particle type.
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Door_Trap_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_door_b")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_Door_Fog_skin_mastery, isFlipX, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_Start_skin_mastery, isFlipX, -1L));
                }
            }
        }
    }

    /**
     * Turns animation events of the mecha skin into particle spawns. Events with names not listed
     * here are ignored.
     */
    public static final class SkinDungeonManMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinDungeonManMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Skips all effects while the entity is hidden, so no particles appear for an unseen
            // entity even though its animation keeps firing events.
            if (!entity.isVisible()) {
                return;
            }

            // Particles are mirrored only when the entity faces LEFT; every other direction spawns
            // them unflipped.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            // Event names are matched without regard to case, so "VFX_DEATH_A" in the animation
            // data triggers the same branch.
            if (name.equalsIgnoreCase("vfx_death_a")) {
                // A bone missing from the skeleton is skipped silently rather than failing, so a
                // skeleton lacking one bone still gets the other effects of the event.
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trap_char_skin_dungeon_man_mecha, flip, -1L));
                }

                // The death event spawns two effects at two different bones; each is checked on
                // its own, so one missing bone does not suppress the other.
                bone = skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trapdoors_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_door_a")) {
                // Both door events use the same bone but spawn different particle types.
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trap_char_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_door_b")) {
                Bone bone = skeleton.findBone("trap_door");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_trapdoors_skin_dungeon_man_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("vfx_skill3_hand_a");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroDungeonMan_skill3_DM_start_skin_dungeon_man_mecha, flip, -1L));
                }
            }
        }
    }

    /**
     * Turns animation events of the disco skin into particle spawns. Several events share a bone
     * and a particle type, so changing a bone name here can affect many events at once.
     */
    public static final class SkinGroovyDruidDiscoAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinGroovyDruidDiscoAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            // Particles are mirrored only when the entity faces LEFT.
            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_attack1")) {
                Bone bone = skeleton.findBone("pinky02-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_AttackHandRelease_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack3")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack4")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_attack_hand1")) {
                Bone bone = skeleton.findBone("pinky02-f");
                if (bone != null) {
                    // Unlike most spawns here, which pass -1, this one passes 700 as the last
                    // argument; the walk effects pass 800 and the death effects 100, so this value
                    // differs per effect and must be kept with its event.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_AttackHand_skin_disco, flip, 700L));
                }
            } else if (name.equalsIgnoreCase("vfx_death1")) {
                // The first death event spawns two effects from the same root bone: one with -1
                // and one with 100 as the last argument.
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Flower_skin_disco, flip, -1L));
                }

                // Looks up the same bone again; the second spawn still needs its own null check
                // because it does not reuse the first result.
                bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_DeathDust_skin_disco, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_death2")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Honour_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_death3")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Streamer_skin_disco, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_hedgehog1")) {
                Bone bone = skeleton.findBone("head_h");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Path_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hedgehog2")) {
                Bone bone = skeleton.findBone("head_h");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Radiance_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hit2")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_hit3")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_idle")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_idle2")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_1")) {
                Bone bone = skeleton.findBone("spine01");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Tailing_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_2")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Injured_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_3")) {
                Bone bone = skeleton.findBone("buff_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Seedling_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_5")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_2")) {
                Bone bone = skeleton.findBone("buff_location_bone");
                if (bone != null) {
                    // Passes 2500 as the last argument, the largest value used in this file.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Blink_skin_disco, flip, 2500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_3")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine3_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_1")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine4_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_2")) {
                Bone bone = skeleton.findBone("hair02-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Swing_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3_4")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine5_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory1")) {
                Bone bone = skeleton.findBone("Staff head");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory2")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine6_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk1")) {
                // The first two walk events share one bone and the same 800 value but spawn
                // different particle types.
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Staff_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk2")) {
                Bone bone = skeleton.findBone("bone9");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Line_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk3")) {
                Bone bone = skeleton.findBone("bone29");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Ears_skin_disco, flip, 800L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk4")) {
                // Unlike the other walk events, this one passes -1 rather than 800.
                Bone bone = skeleton.findBone("bone30");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Lug_skin_disco, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk5")) {
                Bone bone = skeleton.findBone("staff");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroGroovyDruid_Shine2_skin_disco, flip, -1L));
                }
            }
        }
    }

    /**
     * Turns animation events of the mechalord skin into particle spawns. Only two event names are
     * handled; all others are ignored.
     */
    public static final class SkinKrakenKingMechalordAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinKrakenKingMechalordAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_skill1")) {
                Bone bone = skeleton.findBone("giant_tentacle3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroKrakenKing_Drop_skin_mechalord, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("giant_tentacle10");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroKrakenKing_Impact_skin_mechalord, flip, -1L));
                }
            }
        }
    }

    /**
     * Spawns particle types named for a different skin than this class's name, so the particle
     * type names and the class name do not line up.
     */
    public static final class SkinMedusaHorrorAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinMedusaHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("hand-b");
                if (bone != null) {
                    // Passes 100 as the last argument, while the walk dust passes -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMedusa_EnergyBall_Release_skin_futakuchi, flip, 100L));
                }
            } else if (name.equalsIgnoreCase("vfx_walk")) {
                Bone bone = skeleton.findBone("tail06");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroMedusa_WalkDust_skin_futakuchi, flip, -1L));
                }
            }
        }
    }

    /**
     * Spawns particle types from the FairyDragon set, so the particle type names do not follow
     * this class's name.
     */
    public static final class SkinMoonDrakeMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinMoonDrakeMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Skips all effects while the entity is hidden.
            if (!entity.isVisible()) {
                return;
            }

            boolean flip = AIHelper.getDirection(entity) == Direction.LEFT;
            String name = event.getData().getName();

            if (name.equalsIgnoreCase("vfx_attack")) {
                // Most effects of this skin come from the same tail bone; only the skill1 fire
                // effect uses a separate shooting bone.
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Attack_Crit_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_fire")) {
                Bone bone = skeleton.findBone("shooting_point");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill1_End_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill1_start")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill1_Start_skin_mecha, flip, -1L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill2_twinkle")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    // Passes 500 as the last argument, as does the victory effect, while skill3
                    // passes 200 and the rest pass -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill2_Twinkle_skin_mecha, flip, 500L));
                }
            } else if (name.equalsIgnoreCase("vfx_skill3")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Skill3_Thunder_skin_mecha, flip, 200L));
                }
            } else if (name.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("tail09");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroFairyDragon_Victory_Cirque_skin_mecha, flip, 500L));
                }
            }
        }
    }

    // CHECKSTYLE:OFF

    public static final class SkinNinjaDwarfFriggingRabbitAnimationAdapter extends AnimationState.AnimationStateAdapter {

        /**
         * The skeleton the bone names are resolved against. It must be the skeleton whose
         * AnimationState this adapter listens to, or the lookups find the wrong bones or none.
         */
        private final Skeleton skeleton;
        /**
         * The entity whose visibility and facing gate and orient every spawned effect. It is also
         * passed as the owner of each particle event.
         */
        private final Entity entity;

        /**
         * Both references are stored as given and are never null-checked. Every event call
         * dereferences both, so neither may be null.
         */
        public SkinNinjaDwarfFriggingRabbitAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Called for each keyed animation event on any track. trackIndex is ignored, so the same
         * event name spawns the same effect whichever track fires it.
         */
        @Override
        public
        void event(final AnimationState.TrackEntry entry, final Event event) {

            // Hidden entities spawn nothing. The check runs before the direction lookup and the
            // name match, so an invisible entity does no further work for any event.
            if (!this.entity.isVisible()) {
                return;
            }

            // Facing is sampled when each event fires, not at construction, so an effect follows
            // the direction the entity faces at that moment. Every branch below except the victory
            // ones passes this value through.
            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            // Event names match without regard to case, so "VFX_Skill1" from the animation data
            // still hits this branch. The first matching branch wins, and each event name spawns
            // from exactly one branch.
            if (eventName.equalsIgnoreCase("vfx_skill1")) {
                // findBone returns null when the skeleton has no bone by that name. In that case
                // the effect is skipped without an error, so a renamed bone just drops the effect
                // silently.
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh_skin_animal,
                            dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_motion_swirl")) {
                final Bone bone = this.skeleton.findBone("sword01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_WhirlingRing_skin_animal, dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoosh")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh2_skin_animal,
                            dirLeft, (long) (0.3f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh3_skin_animal,
                            dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_motion_swirl")) {
                final Bone bone = this.skeleton.findBone("sword01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_WhirlingRing_skin_animal, dirLeft, 500L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_swoosh")) {
                final Bone bone = this.skeleton.findBone("spine02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroNinjaDwarf_Swoosh4_skin_animal,
                            dirLeft, (long) (0.3f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                final Bone bone = this.skeleton.findBone("thumb02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_Victory_skin_animal, false, 860L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_drink")) {
                final Bone bone = this.skeleton.findBone("thumb02-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroNinjaDwarf_Victory_drink_skin_animal, false, 860L));
                }
            }

        }
    }

    /**
     * Maps animation event names to particle effects for this skin. It uses the same visibility
     * gate and facing rule as the other adapters in this file.
     */
    public static final class SkinPlantSoulCountryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinPlantSoulCountryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Every effect here passes -1L as the last argument, unlike the fixed values used by other
         * adapters.
         */
        @Override
        public
        void event(final AnimationState.TrackEntry entry, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_hit")) {
                final Bone bone = this.skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_hit, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_swordBang")) {
                // This event spawns two effects on the same bone. The bang is dispatched before
                // the leaves.
                Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordBang, dirLeft, -1L));
                }

                // The bone is looked up again before the second effect, so a missing bone skips
                // each effect separately.
                bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordHit_leaves, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                // This event also spawns two effects on one bone: the small trail first, then the
                // slash.
                Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm, dirLeft, -1L));
                }

                bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordSlash_A, dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                // This effect anchors to the root bone rather than to a sword bone.
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_anim,
                                    dirLeft, -1L));
                }
            }
        }
    }

    /**
     * Maps this skin's animation event names to particle effects. Several names share an effect,
     * such as vfx_idle1, vfx_hit2 and vfx_walk.
     */
    public static final class SkinPlantSoulMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinPlantSoulMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Branches are checked top to bottom and stop at the first name that matches. A name
         * repeated further down the chain is never reached.
         */
        @Override
        public
        void event(final AnimationState.TrackEntry entry, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_hit")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_sm,
                                    dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_attack_strat")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    // (long) (1f * 1000f) evaluates to 1000. This is one of the few finite values
                    // in this adapter; most branches pass -1L.
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A,
                                    dirLeft, (long) (1f * 1000f)));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_glow2")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_death_strat")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Death_Currency, dirLeft,
                                    -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit2")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_idle1")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_idle")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Skill1_Enchant, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop2")) {
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordTrail_anim,
                                    dirLeft, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop3")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordBang,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow1")) {
                // This is the same bone, effect and value as vfx_death_glow, reached through a
                // different event name.
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathGlow_A,
                                    dirLeft, (long) (1f * 1000f)));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow2")) {
                final Bone bone = this.skeleton.findBone("bone3");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_coreGlow1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow3")) {
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    // (long) (1.5f * 1000f) evaluates to 1500, the longest value in this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathMote_A,
                            dirLeft, (long) (1.5f * 1000f)));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_glow4")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Death_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_motes1")) {
                final Bone bone = this.skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_deathMote_B1,
                            dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill3_death_motes2")) {
                final Bone bone = this.skeleton.findBone("hips");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroPlantSoul_deathMote_coreGen, dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_glow")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroPlantSoul_swordSlash_A,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_pulseGlow")) {
                final Bone bone = this.skeleton.findBone("attack_sword");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                            ParticleType.HeroPlantSoulMaster_Hit_Petals, dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_sword_slash")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                final Bone bone = this.skeleton.findBone("sword_vein5");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Enchant_Currency, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                final Bone bone = this.skeleton.findBone("sword_vein4");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroPlantSoulMaster_Idle_Currency, dirLeft,
                                    -1L));
                }
            }
        }
    }

    /**
     * Event mapping for this skin. It shares its event and bone names with the winter adapter and
     * differs only in the particle types it spawns.
     */
    public static final class SkinSadisticDancerMechaAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinSadisticDancerMechaAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(final AnimationState.TrackEntry entry, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                final Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Attack_Bolt02,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                final Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Attack_Bolt, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                final Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill1_End_Heart,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                final Bone bone = this.skeleton.findBone("bone");
                // A missing bone returns early here. This has the same effect as the null checks
                // in other branches, because nothing follows the if-chain.
                if (bone == null) {
                    return;
                }

                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                        ParticleType.HeroSadisticDancer_skin_sadistic_dancer_mecha_Skill1_Star_Gas, dirLeft,
                        -1L));

            }
        }
    }

    /**
     * This has the same event-to-bone mapping as the mecha adapter, with the scarlett fox particle
     * types.
     */
    public static final class SkinSadisticDancerWinterAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinSadisticDancerWinterAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public void event(final AnimationState.TrackEntry entry, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_04")) {
                final Bone bone = this.skeleton.findBone("bone51");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_Attack_Bolt02_skin_scarlett_fox, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_attack_05")) {
                final Bone bone = this.skeleton.findBone("bone67");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSadisticDancer_Attack_Bolt_skin_scarlett_fox,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {
                final Bone bone = this.skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                                    ParticleType.HeroSadisticDancer_Skill1_End_Heart_skin_scarlett_fox, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {
                final Bone bone = this.skeleton.findBone("bone");
                // The early return ends the method. That is safe here only because this is the
                // last branch and no code follows the chain.
                if (bone == null) {
                    return;
                }

                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone,
                        ParticleType.HeroSadisticDancer_Skill1_Star_Gas_skin_scarlett_fox, dirLeft,
                        -1L));
            }
        }
    }

    /**
     * Event mapping for this skin. Two event names, vfx_skill1_end and vfx_skill_start, spawn the
     * same puff on the same bone.
     */
    public static final class SkinShadowAssassinWatchAnimationAdapter extends AnimationState.AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinShadowAssassinWatchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public void event(final AnimationState.TrackEntry entry, final Event event) {

            if (!this.entity.isVisible()) {
                return;
            }

            final boolean dirLeft = AIHelper.getDirection(this.entity) == Direction.LEFT;
            final String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_death")) {
                // The death smoke anchors to the root bone.
                final Bone bone = this.skeleton.findBone("root");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_DeathSmoke,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end")) {
                final Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff,
                                    dirLeft, -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_hit")) {
                final Bone bone = this.skeleton.findBone("toe01-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1Hit, dirLeft,
                                    -1L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {
                final Bone bone = this.skeleton.findBone("knife-f");
                if (bone != null) {
                    // This is the only effect in this adapter with a finite value, 100L; all the
                    // others pass -1L.
                    EventHelper.dispatchEvent(
                            EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill2BKnife, dirLeft, 100L));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill_start")) {
                final Bone bone = this.skeleton.findBone("hood01-b");
                if (bone != null) {
                    EventHelper
                            .dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroShadowAssassin_Skill1VaPuff,
                                    dirLeft, -1L));
                }
            }
        }
    }

    // CHECKSTYLE:ON

    /**
     * Listener for one skin's skeleton. It keeps the skeleton it was built with, so it has to be
     * added to the animation state that drives that same skeleton, or bone lookups will hit the
     * wrong rig.
     */
    public static final class SkinShadowOfSvenMechaAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinShadowOfSvenMechaAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities spawn no particles. The event is dropped for good, not queued, so
            // a spawn key reached while hidden is never replayed once the entity shows again.
            if (!this.entity.isVisible()) {
                return;
            }

            // Direction is read fresh at each event rather than cached, so a spawn follows the way
            // the entity faces at that moment. Only LEFT counts as flipped; every other direction
            // spawns unflipped.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack02")) {

                // Bones are looked up by name on every event. If the skeleton data lacks the bone,
                // the spawn is skipped silently rather than throwing, so renaming a bone in the
                // rig quietly turns off its effect.
                Bone findBone = this.skeleton.findBone("body02");
                if (findBone != null) {
                    // Every spawn in this file passes -1L as its last argument, the same fixed
                    // value throughout.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Attack_Knife, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death01")) {

                Bone findBone = this.skeleton.findBone("body02");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Death_Atmosphere, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_01")) {

                // The two skill1 end events share one particle type but anchor it to different
                // bones. Keep the pairing if bones are renamed.
                Bone findBone = this.skeleton.findBone("vfx_bolt_02");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_End_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_end_03")) {

                Bone findBone = this.skeleton.findBone("vfx_bolt_03");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_End_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_01")) {

                Bone findBone = this.skeleton.findBone("sword-ground01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Loop_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_03")) {

                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Start_Bolt, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start_04")) {

                Bone findBone = this.skeleton.findBone("vfx_skill101");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill1_Start_Black, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_01")) {

                Bone findBone = this.skeleton.findBone("hand-b01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Knife, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_02")) {

                // Same bone as skill1_start_03 but a different particle; the event name alone
                // picks the effect.
                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Shift, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_03")) {

                Bone findBone = this.skeleton.findBone("bone13");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill2_Ground, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_01")) {

                // Both skill5 events anchor to this bone. Only the particle type differs between
                // gather and laser.
                Bone findBone = this.skeleton.findBone("vfx_eye");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill5_Gather, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_02")) {

                Bone findBone = this.skeleton.findBone("vfx_eye");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroShadowOfSven_skin_shadow_of_sven_mecha_Skill5_Laser, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for another skin, built the same way: visibility gate, facing check, then one
     * bone-anchored spawn per known event name.
     */
    public static final class SkinSkeletonDeerAscendantDeerAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSkeletonDeerAscendantDeerAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Hidden entities skip the spawn entirely, the same as the other adapters.
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_start")) {

                // This is the only event here that doesn't use the bone named "bone"; the others
                // all anchor there.
                Bone findBone = this.skeleton.findBone("upper_leg1_back-f");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_charge_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Charge_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Death_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Hit_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_spawn")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Idle_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_stun_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Stun_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_start")) {

                // Victory reuses the attack shine type, not a victory-specific one, so changing
                // that particle type changes both effects.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Attack_Shine_skin_ascendant_deer, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_walk_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.MonsterSkeletonDeer_Walk_Shine_skin_ascendant_deer, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for a third skin. Many of its start events share a single idle shine type, so
     * editing that particle type affects all of them at once.
     */
    public static final class SkinSkeletonKingAscendantAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSkeletonKingAscendantAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        /**
         * Events not listed here, and events whose bone is missing, produce nothing.
         */
        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            // Note "vfx_attack1" and "vfx_attack_start" are separate keys with different bones and
            // particles. A case-insensitive match still needs the exact spelling.
            if (eventName.equalsIgnoreCase("vfx_attack1")) {

                Bone findBone = this.skeleton.findBone("sceptor01");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Attack_Spray_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_attack_start")) {

                // All "_start" events, plus vfx_idle, spawn the same idle shine on "bone". Adding
                // a new start event means adding another branch; nothing here matches by prefix.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_body")) {

                Bone findBone = this.skeleton.findBone("foot-b");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_Body_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_end")) {

                Bone findBone = this.skeleton.findBone("bone2");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_End_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_glow")) {

                Bone findBone = this.skeleton.findBone("foot-f");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Death_Glow_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit")) {

                // "vfx_hit" and "vfx_hit_start" differ: the first spawns the injured effect, the
                // second the shared idle shine.
                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Hit_Injured_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_hit_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_idle")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {

                // This event spawns two effects, each checked on its own. If one bone is missing,
                // the other effect still spawns.
                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill1_SmokeBody_skin_ascendant, flipped, -1L));
                }
                // The laser is dispatched after the smoke, so the dispatch order of the two events
                // follows source order.
                Bone findBone2 = this.skeleton.findBone("sceptor03");
                if (findBone2 != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone2, ParticleType.HeroSkeletonKing_Skill1_Laser_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_1")) {

                Bone findBone = this.skeleton.findBone("root");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Foot_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_2")) {

                // Both skill2 gather effects anchor to named location bones rather than body
                // parts, so they follow wherever the rig places them.
                Bone findBone = this.skeleton.findBone("buff_location_bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Gather_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_3")) {

                Bone findBone = this.skeleton.findBone("bubble_location_bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill2_Gather2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3")) {

                Bone findBone = this.skeleton.findBone("bone2");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Skill3_Strengthen_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill4_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_walk_start")) {

                Bone findBone = this.skeleton.findBone("bone");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSkeletonKing_Idle_Shine2_skin_ascendant, flipped, -1L));
                }

            }
        }
    }

    /**
     * Listener for a skin that reuses the base hero's particle types rather than skin-specific
     * ones. Both death events give the same effect at two bones.
     */
    public static final class SkinSpectralDragonEasterAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpectralDragonEasterAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Skips spawning while the entity is hidden.
            if (!this.entity.isVisible()) {
                return;
            }

            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            // Two death keys, "_a" and "_b", place the same particle at the spine and at the jaw,
            // so one death can spawn it twice.
            if (eventName.equalsIgnoreCase("vfx_death_a")) {

                Bone findBone = this.skeleton.findBone("spine04");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {

                Bone findBone = this.skeleton.findBone("Jaw");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // The skill3_b event spawns the skill1 projectile type. The mapping is by name
                // only, so the skill numbers don't need to match.
                Bone findBone = this.skeleton.findBone("Head");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skill1_projectile_HOT, flipped, -1L));
                }

            }
        }
    }

    /**
     * Same event names and bones as the other dragon skin, but with this skin's own particle
     * types. Changes to the event keys or bones in one adapter usually need to be mirrored in the
     * other.
     */
    public static final class SkinSpectralDragonReddragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpectralDragonReddragonAnimationAdapter(Skeleton s, Entity e) {
            this.skeleton = s;
            this.entity = e;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!this.entity.isVisible()) {
                return;
            }

            // Facing is sampled per event, as in the other adapters.
            boolean flipped = AIHelper.getDirection(this.entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_death_a")) {

                Bone findBone = this.skeleton.findBone("spine04");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death_b")) {

                Bone findBone = this.skeleton.findBone("Jaw");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_death, flipped, -1L));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // Anchored to "Head" with the exact same capitalization as the rig. Bone names are
                // matched exactly, unlike event names.
                Bone findBone = this.skeleton.findBone("Head");
                if (findBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, findBone, ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_skill1_projectile_HOT, flipped, -1L));
                }

            }
        }
    }

    public static final class SkinSpiderQueenMasteryAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSpiderQueenMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Handles named Spine animation events for this skin by spawning particle effects on
         * specific bones. Event names are matched case-insensitively, so "VFX_Attack" and
         * "vfx_attack" select the same branch. Names that match no branch are ignored without any
         * effect.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Nothing is spawned while the entity is hidden, so any event fired during that time
            // produces no particles, and they are not spawned later when it becomes visible.
            if (this.entity.isVisible()) {
                // particles are mirrored while the entity faces left
                boolean flip;
                if (AIHelper.getDirection(this.entity) == Direction.LEFT) {
                    flip = true;
                } else {
                    flip = false;
                }

                // The event name comes from the event's data, so every event instance with the
                // same data triggers the same branch.
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("play_audio")) {
                    // Each bone is looked up by name on every event. A missing bone skips only
                    // that one spawn, and the other spawns in the same branch still happen.
                    Bone bone = this.skeleton.findBone("upper_hand2_3-b");
                    if (bone != null) {
                        // The final argument is -1L for every spawn in this class.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_silk_handKnit_A, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("hand2_7-f");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_silk_handKnit_B, flip, -1L));
                        // This return only ends the branch early, just as the end of the branch
                        // would, so it has no effect on which particles spawn. It is skipped when
                        // the bone is missing, and that is harmless because no code follows the
                        // if/else chain.
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = this.skeleton.findBone("upper_hand2_3-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_basicAttack, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_4");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_cocoon_deflate")) {
                    // The same "root" bone is looked up twice here, once for each particle type,
                    // so both effects start from the same point.
                    Bone bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_children, flip, -1L));
                    }

                    // If "root" is missing, neither of the two effects spawns, because both
                    // lookups return the same result.
                    Bone bone1 = this.skeleton.findBone("root");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_silk_baseEmit, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_cocoon_pop")) {
                    Bone bone = this.skeleton.findBone("base");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_cocoon_pop, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_hit_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_idle_venom")) {
                    Bone bone = this.skeleton.findBone("venom_4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_idle_venom2")) {
                    Bone bone = this.skeleton.findBone("venom_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_loop_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_5");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone4 = this.skeleton.findBone("venom_3");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone4, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_venom")) {
                    // venom_1 receives two effects in this branch, venom and then venom2, because
                    // the bone is looked up once for each type.
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_2");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_4");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_vertical")) {
                    Bone bone = this.skeleton.findBone("silkShoot_up_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_silk_base_vertical, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_stab_loop")) {
                    Bone bone = this.skeleton.findBone("ik_leg4-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill1_legStab, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite")) {
                    Bone bone = this.skeleton.findBone("fang3-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill2_bite_L, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("fang3-b");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_skill2_bite_R, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite_tooth")) {
                    Bone bone = this.skeleton.findBone("tooth");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_skill2_bite_tooth, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_venom")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_2");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_4");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_victory_venom")) {
                    // As in the spray branch, venom_1 receives both venom2 and venom here, but in
                    // the opposite order, with venom2 dispatched first.
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_1");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_2");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone3 = this.skeleton.findBone("venom_4");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone3, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_walk_venom1")) {
                    Bone bone = this.skeleton.findBone("venom_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_4");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone2 = this.skeleton.findBone("venom_3");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone2, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_walk_venom2")) {
                    Bone bone = this.skeleton.findBone("venom_2");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                    }

                    Bone bone1 = this.skeleton.findBone("venom_5");
                    if (bone1 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone1, ParticleType.HeroSpiderQueenMastery_venom2, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Animation listener for this skin. It maps Spine event names to particle spawns on named
     * bones of the skeleton it was built with.
     */
    public static final class SkinStepladderBrothersHorrorAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        /**
         * The skeleton should be the one whose animation state this adapter listens to. Otherwise
         * the bone lookups return bones from a different rig, or null.
         */
        public SkinStepladderBrothersHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Works the same way as the adapter above. Matching ignores case, hidden entities spawn
         * nothing, a missing bone skips its spawn, and unmatched event names are ignored.
         */
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (this.entity.isVisible()) {
                // particles are mirrored while the entity faces left
                boolean flip;
                if (AIHelper.getDirection(this.entity) == Direction.LEFT) {
                    flip = true;
                } else {
                    flip = false;
                }

                String name = event.getData().getName();
                // A single local is reused for each lookup. Every branch reassigns it before
                // testing it, so a value from an earlier lookup is never read.
                Bone bone;
                if (name.equalsIgnoreCase("vfx_skill1_loop_01")) {
                    // Two particle types are spawned on "root", one after the other. If the bone
                    // is missing, neither of them spawns.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Loop_Smoke_skin_kabuki, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Smoke_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_02")) {
                    bone = this.skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Start_Glow_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    bone = this.skeleton.findBone("wall7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_03")) {
                    bone = this.skeleton.findBone("wall3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_04")) {
                    bone = this.skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_05")) {
                    bone = this.skeleton.findBone("wall5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_06")) {
                    // vfx_skill2_06 and vfx_skill2_07 both build on "wall6". No branch in this
                    // class uses "wall2", and "wall7" is used only by vfx_skill2_02.
                    bone = this.skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_07")) {
                    bone = this.skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_hit_01")) {
                    // The wall effect uses "wall4", which is the same bone that vfx_skill2_04
                    // builds on.
                    bone = this.skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Wall_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    bone = this.skeleton.findBone("up-foot-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill3_Body_skin_kabuki, flip, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_02")) {
                    // This branch shares the "up-arm-low-b02" bone with vfx_skill1_start_02 but
                    // spawns a different particle type.
                    bone = this.skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroStepladderBrothers_Skill4_Hand_skin_kabuki, flip, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spine animation listener for this skin. Each matching event spawns one or more particle
     * effects attached to a named bone. Event names are matched case-insensitively, and only the
     * first matching branch runs, because every branch returns.
     */
    public static final class SkinSunSeekerSnowAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinSunSeekerSnowAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities spawn no effects, so events fired while the entity is hidden are
            // dropped rather than queued.
            if (!entity.isVisible()) {
                return;
            }

            // This is read on every event, not cached at construction, so each effect follows the
            // direction the entity faces at the moment the event fires. Any direction other than
            // LEFT counts as not flipped.
            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            // If the skeleton lacks the named bone, the effect is silently skipped. Renaming a
            // bone in the skeleton data therefore disables its effect without any error.
            if (eventName.equalsIgnoreCase("vfx_attack02")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    // The trailing -1 is passed for every effect here. Only one call in this file
                    // passes another value (1000).
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Attack_Knife, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_attack_hit01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Attack_Falchion, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                // This effect attaches to a non-root bone, so it follows that bone's movement
                // rather than the skeleton origin.
                Bone bone = skeleton.findBone("volleyball2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill1_Follow, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_01")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill2_Gather, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill4_01")) {
                Bone bone = skeleton.findBone("telescope2");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSunSeeker_skin_sun_seeker_snow_Skill4_Gather, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the TombAngel usercontest skin. Some events spawn two effects, each guarded by
     * its own bone lookup, so a missing bone suppresses only its own effect.
     */
    public static final class SkinTombAngelUsercontestAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinTombAngelUsercontestAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {
                Bone bone = skeleton.findBone("arm1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Attack_Spike1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // One event spawns two effect types on the same bone. The second lookup repeats the
            // first and finds the same bone.
            if (eventName.equalsIgnoreCase("vfx_prison_start")) {
                Bone bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Imprisonment_skin_usercontest, isFlipped, -1));
                }
                bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill3_Explosion1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // The first effect below passes 1000 as the last argument where every other call in
            // this file passes -1. Keep that value when editing this branch.
            if (eventName.equalsIgnoreCase("vfx_skill1_finish")) {
                Bone bone = skeleton.findBone("vfx_skill1");
                if (bone != null) {
                    // This is the only call in the file that passes 1000 rather than -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_end_skin_usercontest, isFlipped, 1000));
                }
                // This uses a different bone from the effect above. If either bone is missing,
                // only that bone's effect is skipped.
                bone = skeleton.findBone("vfx_impale");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Convergence1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            // The Convergence1 effect also fires from vfx_skill1_finish on a different bone, so it
            // can appear twice during one skill.
            if (eventName.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone bone = skeleton.findBone("bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill1_Convergence1_skin_usercontest, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill2_start2")) {
                Bone bone = skeleton.findBone("cloth1-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroTombAngel_Skill2_Clawslash4_skin_usercontest, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the VoidWyvern imagination skin. It handles the same event and bone names as
     * the Mastery adapter below and differs only in ParticleType. Changes to event or bone names
     * usually need to be made in both classes.
     */
    public static final class SkinVoidWyvernImaginationAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinVoidWyvernImaginationAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("vfx_tailPoint_fx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_tail_precharge_imagination, isFlipped, -1));
                }
                return;
            }
            // The effect is attached to root and is still subject to the visibility check above. A
            // death event that fires after the entity is hidden spawns nothing.
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_death_imagination, isFlipped, -1));
                }
                return;
            }
            // Build, launch, second gust and victory all attach to vfx_skill1_launchpoint, so
            // those effects share one origin.
            if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill1_loop_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_launch_a")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill1_detonation_imagination, isFlipped, -1));
                }
                return;
            }
            // The two gust stages use different bones: spine02 for the first, the launch point for
            // the second.
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("spine02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill3_gust_00_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_skill3_gust_01_imagination, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvern_victory_imagination, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the VoidWyvern mastery skin. Its event-to-bone mapping matches the imagination
     * adapter above; only the particle types differ.
     */
    public static final class SkinVoidWyvernMasteryAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinVoidWyvernMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("vfx_tailPoint_fx");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Attack_Tail_Precharge, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone bone = skeleton.findBone("root");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_death, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill1_Loop, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_launch_a")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill1_Detonation, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_a")) {
                Bone bone = skeleton.findBone("spine02");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill3_Gust_00, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill3_b")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Skill3_Gust_01, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("vfx_skill1_launchpoint");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroVoidWyvernMastery_Victory, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Listener for the WeeWitch horror skin. Several events reuse the same ParticleType on
     * different bones, and vfx_skill1_a and vfx_skill1_b produce identical effects.
     */
    public static final class SkinWeeWitchHorrorAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity entity;
        private final Skeleton skeleton;

        public SkinWeeWitchHorrorAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }

            boolean isFlipped = AIHelper.getDirection(entity) == Direction.LEFT;
            
            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {
                Bone bone = skeleton.findBone("finger1-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                return;
            }
            // A death event spawns the attack_hit effect at hit_location_bone.
            if (eventName.equalsIgnoreCase("vfx_death_b")) {
                Bone bone = skeleton.findBone("hit_location_bone");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_hit, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                Bone bone = skeleton.findBone("bone4");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill1_launch, isFlipped, -1));
                }
                return;
            }
            // This is identical to the vfx_skill1_a branch. Both spawn skill1_launch on bone4, so
            // the effect fires once per event.
            if (eventName.equalsIgnoreCase("vfx_skill1_b")) {
                Bone bone = skeleton.findBone("bone4");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill1_launch, isFlipped, -1));
                }
                return;
            }
            // The attack_pre effect is reused here on the front hand. vfx_skill2_b places it on
            // the back hand.
            if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                Bone bone = skeleton.findBone("hand3-f");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                return;
            }
            // Two effects stack on hand3-b, with the pre effect dispatched before the beam. Each
            // is guarded by its own lookup of the same bone.
            if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                Bone bone = skeleton.findBone("hand3-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_attack_pre, isFlipped, -1));
                }
                bone = skeleton.findBone("hand3-b");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_skill2_beam_A, isFlipped, -1));
                }
                return;
            }
            if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone bone = skeleton.findBone("frock06");
                if (bone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroWeeWitch_victory, isFlipped, -1));
                }
                return;
            }
        }

    }

    /**
     * Spawns this skin's particle effects from Spine animation events. Each event name maps to one
     * or more particle types, each attached to a named bone of the skeleton given at construction.
     */
    public static final class SkinWeredragonMasteryAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinWeredragonMasteryAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event interruptedEvent) {
            if (this.entity.isVisible()) {
                // Facing LEFT sets the flip flag on every spawned particle. Any other direction
                // leaves it unflipped.
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                // Names are compared with equalsIgnoreCase, so "VFX_ATTACK_DRAGON_A" matches too.
                // A name with no branch below spawns nothing and is not an error.
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack_dragon_a")) {
                    // If findBone returns null because this skeleton has no such bone, that one
                    // particle is skipped and the rest of the branch still runs.
                    bone = this.skeleton.findBone("bone90");
                    if (bone != null) {
                        // The last argument is -1 here, as in most branches. Branches that pass a
                        // positive number instead are the only place that value differs.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Attack_Hand_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_attack_man_a")) {
                    bone = this.skeleton.findBone("bone90");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Attack_Hand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_dragon_a")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Death_Smoke_skin_mastery, flip, -1L));
                    }

                    // The same bone is looked up again for the second particle. Both particles
                    // spawn on "cog", smoke first and trim second.
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Revert_Trim_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death_dragon_b")) {
                    bone = this.skeleton.findBone("jacket1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Revert_Rise_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_pendant")) {
                    // This event spawns four particles in order: one at "root", then the same fire
                    // type on "hand2-f", "hand2-b" and "bone57". A missing bone drops only its own
                    // particle.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Underfooting_Smoke_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone57");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Dynamic_Fire_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                    // Three particles: a burst on "hips", then fire and smoke, both on "root".
                    bone = this.skeleton.findBone("hips");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Fireburst_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Fire_skin_mastery, flip, -1L));
                    }

                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill1_Smoke_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_rev_a")) {
                    bone = this.skeleton.findBone("cog");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Skill1_Upward_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_rev_b")) {
                    bone = this.skeleton.findBone("bone4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWeredragon_Skill1_Revert_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_dragon_b")) {
                    // Three particle types on "bone99". The first two names use lowercase
                    // "skill3_" and the third uses "Skill3_".
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_Knit_skin_mastery, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_man_a")) {
                    // This event spawns only the flame surge, with no weave.
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_man_b")) {
                    // Four particles on "bone99". HeroWereDragon_skill3_weave and
                    // HeroWereDragon_Skill3_Weave differ only in case and are separate constants,
                    // so both are dispatched. The same holds for the two flame surge constants.
                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_skill3_flameSurge, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_Weave, flip, -1L));
                    }

                    bone = this.skeleton.findBone("bone99");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroWereDragon_Skill3_FlameSurge, flip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Spawns the Digital skin's particles from Spine animation events. Event names are matched
     * without regard to case. Bones missing from the skeleton skip their particle.
     */
    public static final class SkinZombieSquireDigitalAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SkinZombieSquireDigitalAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event interruptedEvent) {
            // No effects are spawned while the entity is hidden. Facing LEFT flips every particle
            // from this event.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                // "vfx_attack01" and "vfx_skill2_a" spawn the same wound particle on the same
                // bone.
                if (eventName.equalsIgnoreCase("vfx_attack01")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Attack_Wound_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death1")) {
                    bone = this.skeleton.findBone("neck");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Death_Twinkle_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_death2")) {
                    bone = this.skeleton.findBone("spine01");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Death_Drop_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_hit")) {
                    bone = this.skeleton.findBone("bone5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Hit_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Attack_Wound_skin_Digital, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk1")) {
                    // This is the only branch of this adapter that passes 200 as the last
                    // argument. Every other branch passes -1.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Walk_Dust_skin_Digital, flip, 200L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_walk3")) {
                    bone = this.skeleton.findBone("upper_arm-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroZombieSquire_Walk_Particle_skin_Digital, flip, -1L));
                    }
                }
            }
        }
    }

    /**
     * Animation listener that spawns HeroBruteDragon particle types from Spine events, attached to
     * the jaw bones.
     */
    public static final class SnapDragonAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SnapDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event interruptedEvent) {
            // This is skipped entirely while the entity is not visible. A LEFT facing flips each
            // spawned particle.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    // Two particles on "jaw06", the splash first and then the fireworks. Each
                    // lookup is checked for null on its own.
                    bone = this.skeleton.findBone("jaw06");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BiteSplash, flip, -1L));
                    }

                    bone = this.skeleton.findBone("jaw06");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BiteFireWorks, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        // Both skill events pass 100 as the last argument, not -1. The two events
                        // differ only in the particle type.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_SmokeMouth, flip, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_SmokeMouthGreen, flip, 100L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        // Victory spawns two particles on "jaw" with different last arguments, 400
                        // for the flame and 600 for the smoke.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BurstFlame, flip, 400L));
                    }

                    bone = this.skeleton.findBone("jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroBruteDragon_BurstSmoke, flip, 600L));
                    }
                }
            }

        }
    }

    /**
     * Spawns HeroSolidLongevity particle types from Spine events. Each event spawns at most one
     * particle.
     */
    public static final class SnapperBoneAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SnapperBoneAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event interruptedEvent) {
            // Visibility and facing are checked on every event. A hidden entity spawns nothing.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                // Event names are matched without regard to case. Names such as "vfx_skill3-3"
                // contain a hyphen and must match exactly apart from case.
                if (eventName.equalsIgnoreCase("vfx_attack1")) {
                    bone = this.skeleton.findBone("arrow1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Attack_Sample, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack1")) {
                    bone = this.skeleton.findBone("arrow1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Knife, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack4")) {
                    bone = this.skeleton.findBone("hand1-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Glow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_attack5")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Attack_Fissure, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop1")) {
                    // The loop glow is attached to "bubble_location_bone". If the skeleton lacks
                    // that bone, the event spawns nothing.
                    bone = this.skeleton.findBone("bubble_location_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Glow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop2")) {
                    // The three loop events each spawn one particle. The last two both use "root"
                    // with different storage types.
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Storage, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1_loop3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill1_Loop_Storage02, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3-3")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill3_Hollow, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3-4")) {
                    bone = this.skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSolidLongevity_Skill3_Hollow02, flip, -1L));
                    }
                }
            }

        }
    }

    /**
     * Spawns HeroSniperWolf particle types from Spine events, attached to hand, cloth and hair
     * bones.
     */
    public static final class SniperWolfAnimationAdapter extends AnimationStateAdapter {
        private final Skeleton skeleton;
        private final Entity entity;

        public SniperWolfAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event interruptedEvent) {
            // No effects are spawned while the entity is hidden. Facing LEFT flips each particle.
            if (this.entity.isVisible()) {
                boolean flip = AIHelper.getDirection(this.entity) == Direction.LEFT;
                String eventName = interruptedEvent.getData().getName();

                Bone bone;
                if (eventName.equalsIgnoreCase("vfx_attack")) {
                    // The attack spawns two particles on different hands, "hand-b" then "hand2-f".
                    // A missing bone drops only its own particle.
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_AttackBlow, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hand2-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_AttackHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill1_MagicOnHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill2")) {
                    bone = this.skeleton.findBone("hand-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill2_MagicOnHand, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3")) {
                    // This is the only branch of this adapter with a last argument other than -1,
                    // which is 600.
                    bone = this.skeleton.findBone("cloth_glow");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill3_Cloth_Proj, flip, 600L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_skill3_puff")) {
                    // The bone name "Magic_puff" is capitalized. The event name is matched without
                    // regard to case.
                    bone = this.skeleton.findBone("Magic_puff");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_Skill3_MagicPuff, flip, -1L));
                    }
                } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                    // Victory spawns two hair particles, the tip on "hair06-b" and then the hair
                    // on "hair03-b".
                    bone = this.skeleton.findBone("hair06-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_VictoryHairTip, flip, -1L));
                    }

                    bone = this.skeleton.findBone("hair03-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(this.entity, bone, ParticleType.HeroSniperWolf_VictoryHair, flip, -1L));
                    }
                }
            }

        }
    }

    /**
     * Adapter for one skeleton and entity pair. Both references are final, so each skeleton needs
     * its own adapter instance, built with the entity it belongs to.
     */
    public static final class SojournerSorceressAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SojournerSorceressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Fires for every Spine animation event on any track; trackIndex is not used. Only the
         * event name picks the effect.
         */
        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The facing is read once per event, before the name is matched, so every effect
                // spawned by this event shares one mirror flag. It is true only when the entity
                // faces LEFT; any other direction gives false.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // Names are compared with equalsIgnoreCase, so the casing used in the animation
                // data does not matter. The else-if chain means at most one branch runs per event,
                // and a name not listed here spawns nothing.
                if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    // findBone returns null when the skeleton has no bone by this name. In that
                    // case nothing is spawned and the method falls through to its end without an
                    // error.
                    Bone bone = skeleton.findBone("staff9");
                    if (bone != null) {
                        // The last argument is -1L here; other branches in this file pass positive
                        // values such as 100L, 500L or 1000L instead.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill2_Caster, reverse, -1L));
                        // This return only ends the method early. Because no later branch of the
                        // else-if chain could run anyway, removing it would not change the
                        // outcome.
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_01")) {
                    Bone bone = skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Smoke, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    Bone bone = skeleton.findBone("Palm8");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Gather, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_03")) {
                    Bone bone = skeleton.findBone("staff9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill3_Main, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill5_02")) {
                    Bone bone = skeleton.findBone("bone22");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSojournerSorceress_Skill5_Smoke, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Dragon adapter. Both death events use the same particle type on two different bones, so a
     * death can show that effect twice if the animation carries both events.
     */
    public static final class SpectralDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpectralDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The facing is sampled when the event fires, so a turn later in the animation
                // does not re-mirror an effect that has already spawned.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // vfx_death_a and vfx_death_b differ only in the bone they attach to.
                if (name.equalsIgnoreCase("vfx_death_a")) {
                    Bone bone = skeleton.findBone("spine04");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_death, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_death_b")) {
                    Bone bone = skeleton.findBone("Jaw");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_death, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_b")) {
                    Bone bone = skeleton.findBone("Head");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpectralDragon_skill1_projectile_HOT, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spider adapter. One event can spawn paired left and right effects.
     */
    public static final class SpiderQueenAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpiderQueenAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // The flag is shared by the paired bite effects below, so both mirror together.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_cocoon_pop")) {
                    Bone bone = skeleton.findBone("base");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_cocoon_pop, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_spray_vertical")) {
                    Bone bone = skeleton.findBone("silkShoot_up_bone");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_silk_base_vertical, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_stab_loop")) {
                    Bone bone = skeleton.findBone("ik_leg4-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_skill1_legStab, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_bite")) {
                    // The bite branch looks up two bones independently. If fang3-f is missing, the
                    // effect on fang3-b is still dispatched, and the reverse is also true. The
                    // left effect is always dispatched before the right one.
                    Bone bone = skeleton.findBone("fang3-f");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpiderQueen_skill2_bite_L, reverse, -1L));
                    }
                    // This lookup runs whether or not the first one succeeded, because the first
                    // if has no return.
                    Bone bone2 = skeleton.findBone("fang3-b");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroSpiderQueen_skill2_bite_R, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter whose vfx_skill3 event spawns up to eight effects across five distinct bone names.
     */
    public static final class SpikeyDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public SpikeyDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // Computed once and reused by all eight dispatches in the vfx_skill3 branch.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("tail12");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_AttackTail, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        // This is the only branch in this adapter that passes 100L rather than
                        // -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill1Release, reverse, 100L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = skeleton.findBone("spike03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill2Release, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_release")) {
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill2Launch, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3")) {
                    // Each lookup in this branch is independent. A missing bone skips only its own
                    // effect, and dispatch order follows the listing order. spine01, wing05-f and
                    // spike_launch are each looked up twice, so each of those bones receives two
                    // different particle types.
                    Bone bone = skeleton.findBone("spine03");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroSpikeyDragon_Skill3Release, reverse, -1L));
                    }
                    Bone bone2 = skeleton.findBone("spine02");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                    }
                    Bone bone3 = skeleton.findBone("spine01");
                    if (bone3 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone3, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone4 = skeleton.findBone("spine01");
                    if (bone4 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone4, ParticleType.HeroSpikeyDragon_Skill3Release, reverse, -1L));
                    }
                    Bone bone5 = skeleton.findBone("wing05-f");
                    if (bone5 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone5, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                    }
                    Bone bone6 = skeleton.findBone("wing05-f");
                    if (bone6 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone6, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone7 = skeleton.findBone("spike_launch");
                    if (bone7 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone7, ParticleType.HeroSpikeyDragon_Skill3Release3, reverse, -1L));
                    }
                    Bone bone8 = skeleton.findBone("spike_launch");
                    if (bone8 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone8, ParticleType.HeroSpikeyDragon_Skill3Release2, reverse, -1L));
                        // Only the final lookup is followed by a return. Every earlier dispatch in
                        // this branch happens no matter what the later lookups find.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter whose skill2 build events each target one wall bone. vfx_skill2_06 and vfx_skill2_07
     * both use wall6.
     */
    public static final class StepladderBrothersAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StepladderBrothersAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // Computed before the name test, even for events that match no branch.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_skill1_loop_01")) {
                    // root is looked up twice so that two particle types are spawned on the same
                    // bone. The loop smoke is dispatched first, then the plain smoke.
                    Bone bone = skeleton.findBone("root");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Loop_Smoke, reverse, -1L));
                    }
                    // Repeats the lookup of the same root bone. Its result matches the first
                    // lookup unless the skeleton's bones change between the two calls.
                    Bone bone2 = skeleton.findBone("root");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroStepladderBrothers_Skill1_Smoke, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_start_02")) {
                    Bone bone = skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill1_Start_Glow, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_02")) {
                    Bone bone = skeleton.findBone("wall7");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_03")) {
                    Bone bone = skeleton.findBone("wall3");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_04")) {
                    Bone bone = skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_05")) {
                    Bone bone = skeleton.findBone("wall5");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_06")) {
                    Bone bone = skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_07")) {
                    Bone bone = skeleton.findBone("wall6");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Build, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_hit_01")) {
                    // The hit event reuses wall4, the bone also used by vfx_skill2_04, but spawns
                    // a different particle type.
                    Bone bone = skeleton.findBone("wall4");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill2_Wall, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_02")) {
                    Bone bone = skeleton.findBone("up-foot-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill3_Body, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_02")) {
                    Bone bone = skeleton.findBone("up-arm-low-b02");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStepladderBrothers_Skill4_Hand, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter in which several branches pass positive trailing values: 200L, 500L or 1000L.
     */
    public static final class StormDragonAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StormDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                // Names are tested in order. vfx_attack and vfx_attack_loaded are distinct
                // strings, so equality matching keeps them apart; no prefix matching takes place.
                if (name.equalsIgnoreCase("vfx_attack")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Attack, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_attack_loaded")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Attack_Loading, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill1Breath, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1_Tornado")) {
                    Bone bone = skeleton.findBone("bone48");
                    if (bone != null) {
                        // 500L here, while the similar dust in vfx_skill2 passes 1000L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill1Tornado_Dust, reverse, 500L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    // The breath effect on bone9 is dispatched regardless of whether bone45
                    // exists. The dust effect on bone45 follows it.
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill2Breath, reverse, -1L));
                    }
                    Bone bone2 = skeleton.findBone("bone45");
                    if (bone2 != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone2, ParticleType.HeroStormDragon_Skill2Tornado_Dust, reverse, 1000L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2_cover_cloud")) {
                    Bone bone = skeleton.findBone("bolt3_1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill2Cloud_Cover, reverse, 1000L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        // vfx_skill3 passes 200L, while vfx_skill3_loaded on the same bone18
                        // passes -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill3, reverse, 200L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill3_loaded")) {
                    Bone bone = skeleton.findBone("bone18");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStormDragon_Skill3_Loading, reverse, -1L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adapter in which two of the four effects pass 500L.
     */
    public static final class StowawayAnimationAdapter extends AnimationStateAdapter {
        private final Entity entity;
        private final Skeleton skeleton;

        public StowawayAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // prevent spawning VFX when invisible
            if (entity.isVisible()) {
                // All four effects mirror on this one flag.
                boolean reverse = AIHelper.getDirection(entity) == Direction.LEFT;
                String name = event.getData().getName();
                if (name.equalsIgnoreCase("vfx_attack")) {
                    // The bone name is an exact skeleton bone name. Renaming the bone in the
                    // animation data makes this lookup return null, and no gunfire effect is
                    // spawned.
                    Bone bone = skeleton.findBone("thumb03-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_attack_gunfire, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill1")) {
                    Bone bone = skeleton.findBone("bone9");
                    if (bone != null) {
                        // 500L is shared with skill4_handglow; skill2 passes -1L.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill1_grab, reverse, 500L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill2")) {
                    Bone bone = skeleton.findBone("spine1");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill2_grab, reverse, -1L));
                        return;
                    }
                } else if (name.equalsIgnoreCase("vfx_skill4_handglow")) {
                    // hand2-b is used only by this event in this adapter.
                    Bone bone = skeleton.findBone("hand2-b");
                    if (bone != null) {
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, bone, ParticleType.HeroStowaway_skill4_handglow, reverse, 500L));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Turns animation events of this hero's skeleton into particle-spawn events. Event names not
     * listed below are ignored.
     */
    public static final class SunSeekerAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public SunSeekerAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            // Invisible entities spawn no effects, so events that fire while the entity is hidden
            // produce nothing.
            if (!entity.isVisible()) {
                return;
            }
            // Computed on every event, so the effect follows the facing at the moment the event
            // fires, not the facing when the animation started. Only LEFT counts as flipped; any
            // other direction spawns unflipped.
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            // Names are compared case-insensitively, so an event renamed only in letter case in
            // the animation data still matches.
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack02")) {
                Bone b = skeleton.findBone("root");
                // If the skeleton lacks the bone, the effect is skipped without error. A bone
                // renamed in the skeleton data therefore silently removes the effect.
                if (b != null) {
                    // The last argument -1L is passed for most effects. Where a positive number of
                    // milliseconds is passed instead, as in other adapters, that effect gets a
                    // different value for this parameter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Attack_Knife, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_attack_hit01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Attack_Falchion, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_01")) {
                Bone b = skeleton.findBone("volleyball2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill1_Follow, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill2_Gather, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill4_01")) {
                Bone b = skeleton.findBone("telescope2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill4_Gather, flipped, -1L));
                }
                // Each bone is looked up and checked separately, so a missing first bone does not
                // stop the second effect. Either effect can appear alone.
                b = skeleton.findBone("hair");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroSunSeeker_Skill4_Sunline, flipped, -1L));
                }
            }
        }
    }    

    /**
     * Listener for the TombAngel skeleton. Same structure: visibility gate, facing check, then one
     * branch per event name.
     */
    public static final class TombAngelAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public TombAngelAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                Bone b = skeleton.findBone("arm1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Attack_Spike1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_prison_start")) {
                // Both effects of this event spawn at the same bone. The lookup is repeated, and
                // each dispatch has its own null check.
                Bone b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Imprisonment, flipped, -1L));
                }
                b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill3_Explosion1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_finish")) {
                Bone b = skeleton.findBone("vfx_skill1");
                if (b != null) {
                    // This effect is passed 1000L, unlike the -1L used by the other effects in
                    // this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_end, flipped, 1000L));
                }
                b = skeleton.findBone("vfx_impale");
                if (b != null) {
                    // The same particle type is also spawned by vfx_skill1_start1 at a different
                    // bone. Changing the type here does not change that branch.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Convergence1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_start1")) {
                Bone b = skeleton.findBone("bone");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill1_Convergence1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_start2")) {
                Bone b = skeleton.findBone("cloth1-f");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTombAngel_Skill2_Clawslash4, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the TripleThreat skeleton. The suffixes _a, _b and _c select bones head1, head2
     * and head3 for the same effect type. Adding a head means adding a branch for each skill.
     */
    public static final class TripleThreatAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public TripleThreatAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            // These names are matched without the vfx_ prefix the other events use, so they must
            // stay exactly as written in the animation data, apart from letter case.
            if (event_str.equalsIgnoreCase("Skill1_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill1_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill1_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill1_stingout, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill2_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill2_bite, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_a")) {
                Bone b = skeleton.findBone("head1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_b")) {
                Bone b = skeleton.findBone("head2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("Skill3_c")) {
                Bone b = skeleton.findBone("head3");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_skill3_fire, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_attack")) {
                // Only the basic attack spawns at ThoughtBubble. The skill effects all spawn at a
                // head bone.
                Bone b = skeleton.findBone("ThoughtBubble");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroTripleThreat_attack_clawslash, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UmlautTheFirst skeleton. The two skill1 events spawn two different
     * earthquake effects at root.
     */
    public static final class UmlautTheFirstAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UmlautTheFirstAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack_02")) {
                Bone b = skeleton.findBone("hand1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Attack_Line, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_03")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Skill1_Earthquake1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_04")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUmlautTheFirst_Skill1_Earthquake2, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the Unicorgi skeleton. The death effect goes through the same visibility check,
     * so it is not spawned while the entity is invisible.
     */
    public static final class UnicorgiAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnicorgiAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                Bone b = skeleton.findBone("horn03");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Attack_slash, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death")) {
                Bone b = skeleton.findBone("neck01");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Death, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3")) {
                Bone b = skeleton.findBone("horn03");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnicorgi_Skill3_FromHorn, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UnripeMythology skeleton. Each event maps to exactly one effect and bone.
     */
    public static final class UnripeMythologyAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnripeMythologyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_death_dragon_01")) {
                Bone b = skeleton.findBone("shell1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Dragon, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death_egg_01")) {
                Bone b = skeleton.findBone("egg1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Egg, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_death_egg_03")) {
                Bone b = skeleton.findBone("body1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Death_Egg_Light, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_02")) {
                Bone b = skeleton.findBone("shell1");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill1, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3_end02")) {
                Bone b = skeleton.findBone("ear1-b");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill3_End, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3_loop_01")) {
                Bone b = skeleton.findBone("bone9");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Skill3_Loop_Papaw, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_victory_02")) {
                Bone b = skeleton.findBone("bone7");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroUnripeMythology_Victory_Papaw, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the UnstableUnderstudy skeleton. It spawns HeroApprentice particle types and
     * passes explicit positive values for most effects.
     */
    public static final class UnstableUnderstudyAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public UnstableUnderstudyAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack")) {
                // Glow and sparkle both spawn at shooting_point with 200L each. The bone is looked
                // up twice, so either effect can be dropped on its own only if the bone is absent,
                // which removes both.
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffGlow, flipped, 200L));
                }
                b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffSparkle, flipped, 200L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1")) {
                Bone b = skeleton.findBone("shoot_ground");
                if (b != null) {
                    // Skill1 is the only effect here anchored at shoot_ground, with 500L.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_GroundHitImpact, flipped, 500L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2")) {
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffGlowBlue, flipped, 300L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill3")) {
                Bone b = skeleton.findBone("shooting_point");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_StuffStun, flipped, 500L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill6_1")) {
                Bone b = skeleton.findBone("hit");
                if (b != null) {
                    // Skill6 uses -1L, unlike the other effects in this adapter.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroApprentice_Skill6_Converge, flipped, -1L));
                }
            }
        }
    }

    /**
     * Listener for the VermilionPriestess skeleton. It spawns HeroVermilionBird particle types.
     */
    public static final class VermilionPriestessAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Skeleton skeleton;
        private final Entity entity;

        public VermilionPriestessAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        @Override
        public final void event(AnimationState.TrackEntry entry, Event event) {
            if (!entity.isVisible()) {
                return;
            }
            boolean flipped = AIHelper.getDirection(entity) == Direction.LEFT;
            String event_str = event.getData().getName();
            if (event_str.equalsIgnoreCase("vfx_attack_05")) {
                Bone b = skeleton.findBone("rod12");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Attack_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_idle_01")) {
                // An idle-animation event spawns the Skill4_Caster effect, so this effect fires
                // whenever the idle animation reaches this event while the entity is visible.
                Bone b = skeleton.findBone("skirt2");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill4_Caster, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_loop_02")) {
                // The loop event and the start event both spawn Skill1_Rune at bird. In a looping
                // animation, this fires again on every pass through the event.
                Bone b = skeleton.findBone("bird");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill1_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill1_start_01")) {
                Bone b = skeleton.findBone("bird");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill1_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_01")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill2_Rune, flipped, -1L));
                }
            } else if (event_str.equalsIgnoreCase("vfx_skill2_05")) {
                Bone b = skeleton.findBone("root");
                if (b != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, b, ParticleType.HeroVermilionBird_Skill2_Sole, flipped, -1L));
                }
            }
        }
    }    

    /**
     * Listens to VileBile's animation state. Only event() is overridden, so start, end and
     * complete callbacks keep the adapter's default handling.
     */
    public static final class VileBileAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity       entity;
        private final Skeleton     skeleton;

        /**
         * The skeleton must be the one the entity's animation state drives. Bones are looked up on
         * it by name, and a different rig would spawn effects at the wrong place or not at all.
         */
        public VileBileAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        /**
         * Runs once per keyed Spine event on any track. Event names are matched without regard to
         * case, and names not listed here are ignored. Only the first matching branch runs, so one
         * event never triggers two branches.
         */
        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            // Hidden entities spawn no particles at all. Events fired while hidden are dropped,
            // not queued, so effects keyed during that time never appear later.
            if (entity.isVisible() == false) {
                return;
            }

            // Facing is read when each event fires, not when the adapter is built. A hero that
            // turns partway through an animation gets later effects mirrored the new way. Any
            // direction other than LEFT counts as unflipped.
            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            // The particle is spawned at the bone named for each event.
            if (eventName.equalsIgnoreCase("vfx_attack")) {

                // findBone returns null when the skeleton has no bone of that name. The effect is
                // then skipped silently, so renaming a bone in the rig drops its effect without
                // any error.
                Bone triggerBone = skeleton.findBone("vfx_attack");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_a")) {
                // One event can anchor several effects to different bones. Each lookup is checked
                // on its own, so a missing bone removes only its own effect and the rest still
                // spawn.
                Bone triggerBone = skeleton.findBone("leg3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_stomp_R, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("vfx_drool_a");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_c")) {
                Bone triggerBone = skeleton.findBone("vfx_drool_c");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("ik_leg1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_stomp_L, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("hand3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_loop_d")) {
                // Uses the same drool bone as loop_c, but with the drips effect only.
                Bone triggerBone = skeleton.findBone("vfx_drool_c");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_drips, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {
                // Both puddle effects share one bone. The lookup is repeated for the second
                // effect, but it yields the same bone, and the two spawn events are dispatched in
                // this order.
                Bone triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill2_puddle_gen, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill2_puddle_gen_steam, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill5_a")) {
                Bone triggerBone = skeleton.findBone("toxic_puddle");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVileBile_skill5_puddle_reversal, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to VoidWyvern's animation state, with the same visibility, facing and bone-null
     * rules as the other adapters.
     */
    public static final class VoidWyvernAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public VoidWyvernAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();
            if (eventName.equalsIgnoreCase("vfx_attack_a")) {

                Bone triggerBone = skeleton.findBone("vfx_tailPoint_fx");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_tail_precharge, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_death")) {

                // Anchoring to root places the death effect at the skeleton's origin rather than
                // at a limb.
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_death, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_build_b")) {

                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill1_loop, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_launch_c")) {

                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill1_detonation, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_a")) {

                Bone triggerBone = skeleton.findBone("spine02");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill3_gust_00, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill3_b")) {

                // The second gust uses the launch point bone, while the first uses spine02, so the
                // two gust effects start from different places.
                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_skill3_gust_01, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_victory")) {

                // The victory effect reuses the skill1 launch point. Moving that bone in the rig
                // shifts the skill1 and victory effects together.
                Bone triggerBone = skeleton.findBone("vfx_skill1_launchpoint");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVoidWyvern_victory, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to VultureDragon's animation state. Three different events spawn the same attack
     * particle at the jaw or the claw.
     */
    public static final class VultureDragonAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public VultureDragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack")) {

                Bone triggerBone = skeleton.findBone("jaw");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_skill1")) {
                // vfx_skill1 and vfx_skill1_swoop share a bone and a particle type. They stay
                // separate branches, so either event name keyed in the animation produces the
                // effect.
                Bone triggerBone = skeleton.findBone("claw2-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_swoop")) {
                Bone triggerBone = skeleton.findBone("claw2-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_attack, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_wingFlap")) {
                // Wing flaps spawn at root, so the effect follows the skeleton's origin and not
                // the wings.
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroVultureDragon_wingFlap, useFlipped, -1));
                }
            }
        }
    }

    /**
     * Listens to WeeWitch's animation state. Several events reuse attack_pre on different hand
     * bones.
     */
    public static final class WeeWitchAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WeeWitchAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_a")) {

                Bone triggerBone = skeleton.findBone("finger1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

            } else 
            if (eventName.equalsIgnoreCase("vfx_death_b")) {

                // The death event spawns the attack_hit particle type at a bone named for hit
                // location.
                Bone triggerBone = skeleton.findBone("hit_location_bone");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_hit, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {

                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill1_launch, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill1_b")) {

                // skill1_a and skill1_b produce the same launch effect at the same bone.
                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill1_launch, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_a")) {

                Bone triggerBone = skeleton.findBone("hand3-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

            } else if (eventName.equalsIgnoreCase("vfx_skill2_b")) {

                // Two particle types spawn at the same hand bone, attack_pre first and then the
                // beam, each from its own lookup.
                Bone triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_attack_pre, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("hand3-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_skill2_beam_A, useFlipped, -1));
                }
            } else if (eventName.equalsIgnoreCase("vfx_victory")) {
                Bone triggerBone = skeleton.findBone("frock06");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeeWitch_victory, useFlipped, -1));
                }
            }
        }        
    }

    /**
     * Listens to Weredragon's animation state. Both the WereDragon and the Weredragon spellings of
     * the particle constants are used as they stand.
     */
    public static final class WeredragonAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WeredragonAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_attack_man_a")) {
                Bone triggerBone = skeleton.findBone("bone90");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_attack_hand, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_death_dragon_a")) {
                // The death revert and the upward burst both anchor to cog and are dispatched in
                // that order.
                Bone triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_death_revert, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_upward, useFlipped, -1));
                }
            }
            else if (eventName.equalsIgnoreCase("vfx_death_dragon_b")) {
                Bone triggerBone = skeleton.findBone("jacket1-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_spinner, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_a")) {
                // Fireburst spawns at the hips, and two more fire effects spawn at root. The BG
                // and FR constants are dispatched one after the other.
                Bone triggerBone = skeleton.findBone("hips");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fireburst, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fire_BG, useFlipped, -1));
                }
                triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill1_fire_FR, useFlipped, -1));
                }                
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_rev_a")) {
                Bone triggerBone = skeleton.findBone("cog");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_revert_upward, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill1_rev_b")) {
                Bone triggerBone = skeleton.findBone("bone4");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWeredragon_skill1_revert, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill3_dragon_b")) {
                // The weave and flameSurge effects are dispatched together at bone99.
                Bone triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_weave, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_flameSurge, useFlipped, -1));
                }
            } 
            else if (eventName.equalsIgnoreCase("vfx_skill3_man_b")) {
                // Same pair as vfx_skill3_dragon_b, so both names of the event give identical
                // effects.
                Bone triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_weave, useFlipped, -1));
                }

                triggerBone = skeleton.findBone("bone99");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWereDragon_skill3_flameSurge, useFlipped, -1));
                }
            }
        }        
    }    

    /**
     * Listens to WhiteTigress's animation state. The particle constants use the WhiteTiger name.
     */
    public static final class WhiteTigressAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public WhiteTigressAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            // Three attack events pick successive punch effects, all at the front shadow hand
            // bone.
            if (eventName.equalsIgnoreCase("vfx_attack_08")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch01, useFlipped, -1));
                }
            }
            else if (eventName.equalsIgnoreCase("vfx_attack_09")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch02, useFlipped, -1));
                }
            }            
            else if (eventName.equalsIgnoreCase("vfx_attack_10")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Attack_Punch03, useFlipped, -1));
                }
            }            
            else if (eventName.equalsIgnoreCase("vfx_skill1_01")) {
                // Energy and Caster are keyed as separate events on the same forearm bone, so
                // their relative timing comes from the animation.
                Bone triggerBone = skeleton.findBone("fore_arm1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill1_Energy, useFlipped, -1));
                }
            }  
            else if (eventName.equalsIgnoreCase("vfx_skill1_02")) {
                Bone triggerBone = skeleton.findBone("fore_arm1-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill1_Caster, useFlipped, -1));
                }
            }  
            else if (eventName.equalsIgnoreCase("vfx_skill3_01")) {
                Bone triggerBone = skeleton.findBone("hand_shadow-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroWhiteTiger_Skill3_Caster, useFlipped, -1));
                }
            }  
        }
    }

    /**
     * Listens to ZombieSquire's animation state. It is the only adapter here that passes a last
     * argument other than -1 to createSpawnParticleEvent.
     */
    public static final class ZombieSquireAnimationAdapter extends AnimationState.AnimationStateAdapter {

        private final Entity   entity;
        private final Skeleton skeleton;

        public ZombieSquireAnimationAdapter(Skeleton skeleton, Entity entity) {
            this.skeleton = skeleton;
            this.entity = entity;
        }

        public final void event(AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
            if (entity.isVisible() == false) {
                return;
            }

            boolean useFlipped = AIHelper.getDirection(entity) == Direction.LEFT;

            String eventName = event.getData().getName();

            if (eventName.equalsIgnoreCase("vfx_death")) {
                Bone triggerBone = skeleton.findBone("root");
                if (triggerBone != null) {
                    // Passes 500 as the last argument, where most other spawns here pass -1.
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Shimmer, useFlipped, 500));
                }
            } else if (eventName.equalsIgnoreCase("vfx_walk")) {
                // Each walk event spawns dust under both feet with the same last argument, 200. A
                // missing foot bone removes only that foot's dust.
                Bone triggerBone = skeleton.findBone("feet-f");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Dust, useFlipped, 200));
                }
                triggerBone = skeleton.findBone("toe-b");
                if (triggerBone != null) {
                    EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(entity, triggerBone, ParticleType.HeroZombieSquire_Dust, useFlipped, 200));
                }
            }
        }
    }
}
