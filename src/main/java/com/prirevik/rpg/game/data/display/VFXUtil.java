/*
 * Chooses the particle effects that play for animated game objects and holds the static tables
 * that describe hit effects. The getBaseVFX overloads build Spine animation-state listeners for
 * each object kind. The Entity overload forwards by runtime type, every unit gets the default
 * listener, and projectiles and environment entities get a type-specific listener or null. The
 * environment listeners turn named animation events into spawn-particle events sent through
 * EventHelper. Two maps, filled once in the static initializer before any method can read them,
 * link projectile types and skill types to hit-particle data, and getVfxData resolves a skill's
 * entry against the entity's current animation mapping state, falling back to the "DEFAULT" key.
 */
package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.prirevik.rpg.animation.CustomAnimationMapping;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members and keeps no per-call state; each listener built here captures its own
 * object and skeleton, so listeners for different objects never share data through this class.
 */
public class VFXUtil {

    /**
     * Projectile hit effects keyed by ProjectileType, with one ParticleHitData per type put in the
     * static initializer and read by code outside this class. The map is a plain mutable HashMap,
     * so a put anywhere changes what every reader sees, and a type with no entry gives null from
     * get.
     */
    public static final Map<ProjectileType, MultiParticleHitData> PROJECTILE_HIT_DATA;
    /**
     * Skill hit effects keyed by SkillType; each value holds one or more particle sets under
     * mapping-state names, and getVfxData is the lookup path. The static initializer must assign
     * this map before the first putVfxData call, because that helper writes to the field directly
     * and would hit a null map otherwise.
     */
    public static final Map<SkillType, MultiMappedParticleHitData> VFX_HIT_DATA;

    /**
     * Tag stored in every ParticleHitData in the tables below; this class only stores the value
     * and never reads it, so whatever it selects is decided where the hit data is used.
     */
    public enum HIT_LOCATION {
        HIT_POS, EVENT_POS, UNIT_BASE
    }

    /**
     * Delegates with the same unit, so any binding between the listener and the unit happens
     * inside AnimationVFXListenerUtil; the Unit overload of getBaseVFX gets its listener only
     * through here.
     */
    private static AnimationState.AnimationStateListener defaultUnitVFX(final Unit unit){
        return AnimationVFXListenerUtil.defaultUnitVFX(unit);
    }

    /*
     * Gets an animation listener that is only dependent on the Unit's type
     */
    public static AnimationState.AnimationStateListener getBaseVFX(final Unit unit){
        // The switch has only a default branch, so every unit type gets the default listener; a
        // case added above default is how a type would get its own listener. The type is read
        // through unit.getData(), so the unit must have its data set before this call.
        switch(unit.getData().getType()){
            // TODO this is where you add cases and return custom listeners if you need them
            default:
                return defaultUnitVFX(unit);
        }
    }

    /*
     * Gets an animation listener that is only dependent on the Projectile's type
     */
    public static AnimationState.AnimationStateListener getBaseVFX(final Projectile projectile){
        // A projectile without an animation element returns null before the skeleton is touched,
        // so callers must accept a null listener here.
        final AnimationElement animationElement = projectile.getAnimationElement();
        if(animationElement == null){
            return null;
        }
        // The skeleton is read once and handed to the listener, which keeps using this instance
        // for all of its later events.
        final Skeleton skeleton = animationElement.getSkeleton();
        // Only GENIE_0 gets a listener; every other projectile type reaches default and returns
        // null, the same result as having no animation element.
        switch(projectile.getType()){
            // TODO this is where you add cases and return custom listeners if you need to play basic particles
            case GENIE_0:
                // The Genie adapter receives both the skeleton and the projectile; which events it
                // reacts to is defined in AnimationVFXListenerUtil.
                return new AnimationVFXListenerUtil.GenieAnimationAdapter(skeleton, projectile);
            default:
                return null;
        }
    }

    /*
     * Gets an animation listener that is only dependent on the EnvEntity's type
     */
    public static AnimationState.AnimationStateListener getBaseVFX(final EnvEntity env){
        // Same guard as for projectiles: no animation element means no skeleton to find bones in,
        // so the result is null.
        final AnimationElement animationElement = env.getAnimationElement();
        if(animationElement == null){
            return null;
        }
        // The anonymous listeners below close over this skeleton and over env, so every bone
        // lookup during later events runs on the skeleton that existed when the listener was
        // built.
        final Skeleton skeleton = animationElement.getSkeleton();
        // Five types get a listener: SNAKE, SPIDER_QUEEN_COCOON, VILE_BILE_PUDDLE, TOMB_ANGEL_TOMB
        // and PLAGUE_SKULKER_CORPSE. Each case ends in a return (the tomb case on both branches of
        // its if), so no case falls through into the next one.
        switch(env.getType()){
            // TODO this is where you add cases and return custom listeners if you need to play basic particles
            case SNAKE:
        // Reacts only to the event named vfx_minionattack_wetspatter, matched without regard to
        // case; every other callback keeps the empty behaviour of the Spine adapter.
        return new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // Facing is read on each event, not when the listener is built, so the spatter
                // follows the way the snake faces at that moment; facing LEFT sets the flip flag.
                boolean flip = AIHelper.getDirection(env) == Direction.LEFT;
                String eventName = event.getData().getName();
                if(eventName.equalsIgnoreCase("vfx_minionattack_wetspatter")){
                    // A skeleton with no bone named jaw1 spawns nothing instead of failing,
                    // because findBone returns null for a name it does not know.
                    Bone jawBone = skeleton.findBone("jaw1");
                    if(jawBone != null){
                        // The sea-dragon skin swaps in its own spatter effect; any other skin
                        // value, including none, uses the standard top spatter.
                        ParticleType toUse = env.getSkin() == ItemType.SKIN_HYDRA_SEA_DRAGON
                                ? ParticleType.HeroSnakeDragon_spatter_top_skin_sea_dragon : ParticleType.HeroSnakeDragon_spatter_top;
                        // The spawn event is tied to env and to the jaw bone, and the trailing 200
                        // is passed to EventPool unchanged.
                        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, jawBone, toUse, flip, 200));
                    }
                }
            }
        };
            case SPIDER_QUEEN_COCOON:
                // Handles two events, vfx_cocoon_deflate and vfx_cocoon_pop, each matched without
                // regard to case; any other event name does nothing.
                return new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {
                        // Facing is read once per event and shared by every particle that event
                        // spawns.
                        boolean flip = AIHelper.getDirection(env) == Direction.LEFT;

                        String eventName = event.getData().getName();
                        if(eventName.equalsIgnoreCase("vfx_cocoon_deflate")){
                            // Deflate spawns the silk and children effects, and both look up the
                            // bone named root. A skeleton with a root bone therefore gets both
                            // effects, and one without gets neither, even though each lookup is
                            // checked on its own.
                            Bone silkBone = skeleton.findBone("root");
                            if(silkBone != null){
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, silkBone, ParticleType.HeroSpiderQueen_silk_baseEmit, flip, -1));
                            }
                            Bone spiderBone = skeleton.findBone("root");
                            if(spiderBone !=null){
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, spiderBone, ParticleType.HeroSpiderQueen_children, flip, -1));
                            }
                        } else if(eventName.equalsIgnoreCase("vfx_cocoon_pop")){
                            // The pop effect is anchored to the base bone rather than root, so it
                            // needs that bone to exist.
                            Bone bone = skeleton.findBone("base");
                            if(bone != null){
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, bone, ParticleType.HeroSpiderQueen_cocoon_pop, flip, -1));
                            }
                        }
                    }
                };
            case VILE_BILE_PUDDLE:
                // Only vfx_skill2_b triggers effects, and no facing is read because neither
                // particle call takes a flip value.
                return new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {
                        String eventName = event.getData().getName();
                        if(eventName.equalsIgnoreCase("vfx_skill2_b")){
                            // The toxic_puddle bone serves only as a presence check: both
                            // particles are created with createEntityParticleEvent on env itself,
                            // not on the bone. The first call passes an extra true that the steam
                            // call leaves out.
                            if(skeleton.findBone("toxic_puddle") != null){
                                EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(env, ParticleType.HeroVileBile_skill2_puddle_gen, true));
                            }
                            if(skeleton.findBone("toxic_puddle") != null){
                                EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(env, ParticleType.HeroVileBile_skill2_puddle_gen_steam));
                            }
                        }
                    }
                };
            case TOMB_ANGEL_TOMB:
                // The user-contest skin gets its own adapter class; every other skin, including
                // none, gets the standard tomb-angel adapter, and both receive the same skeleton
                // and env.
                if(env.getSkin() == ItemType.SKIN_TOMB_ANGEL_USERCONTEST){
                    return new AnimationVFXListenerUtil.SkinTombAngelUsercontestAnimationAdapter(skeleton, env);
                } else return new AnimationVFXListenerUtil.TombAngelAnimationAdapter(skeleton, env);
            case PLAGUE_SKULKER_CORPSE:
                // Spawns effects only for the vfx_death_a event; facing is read inside that
                // branch, so other events skip the direction lookup entirely.
                return new AnimationState.AnimationStateAdapter() {

                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {
                        String eventName = event.getData().getName();
                        if(eventName.equalsIgnoreCase("vfx_death_a")){
                            boolean flip = AIHelper.getDirection(env) == Direction.LEFT;
                            // The soft death effect sits on the vfx_death_pop bone and the gut
                            // splat on root; each spawn depends only on its own bone being found,
                            // so a missing pop bone still leaves the gut splat.
                            Bone popBone = skeleton.findBone("vfx_death_pop");
                            if(popBone != null){
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, popBone, ParticleType.MonsterPlagueSkulker_death_soft, flip, -1));
                            }

                            Bone gutBone = skeleton.findBone("root");
                            if(gutBone != null){
                                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(env, gutBone, ParticleType.MonsterPlagueSkulker_death_gutSplat, flip, -1));
                            }
                        }
                    }
                };
            // Null tells callers that this environment type has no base listener.
            default:
                return null;
        }
    }

    /*
     * gets the appropriate AnimationStateListener for this entity
     */
    public static AnimationState.AnimationStateListener getBaseVFX(final Entity entity){
        // The runtime type picks the overload. The casts are required: without them the call would
        // bind to this Entity overload again and recurse without end. Each branch returns that
        // overload's result, which may itself be null.
        if(entity instanceof Unit){
            return getBaseVFX((Unit)entity);
        } else if(entity instanceof EnvEntity){
            return getBaseVFX((EnvEntity)entity);
        } else if(entity instanceof Projectile){
            return getBaseVFX((Projectile)entity);
        } else {
            // Any Entity that is not a Unit, EnvEntity or Projectile gets no listener.
            return null;
        }
    }

    /**
     * Resolves the skill entry first, then the entity's current mapping state, then the DEFAULT
     * key. Example: DEMON_TOTEM_0 with state RED returns the HitT2 set. The same skill with a null
     * entity, no animation element, no mapping, a null state, or a state such as PURPLE that has
     * no entry returns the DEFAULT HitAll set. A skill with no entry at all returns null.
     */
    public static MultiParticleHitData getVfxData(SkillType type, Entity entity){
        MultiMappedParticleHitData skillTypeData = VFX_HIT_DATA.get(type);
        if(skillTypeData != null){
            // A null entity skips the state lookup and goes straight to the DEFAULT key below.
            if(entity != null){
                final AnimationElement animationElement = entity.getAnimationElement();
                if(animationElement != null){
                    // The cast means an animation element whose mapping is some other type throws
                    // ClassCastException here; a null mapping passes the cast and is caught by the
                    // next check.
                    CustomAnimationMapping mapping = (CustomAnimationMapping)animationElement.getAnimMapping();
                    if(mapping != null){
                        String state = mapping.getMappingState();
                        // getParticles is called once to test and again to return. A state with no
                        // entry falls through to the DEFAULT lookup instead of returning null.
                        if(state != null && skillTypeData.getParticles(state) != null){
                            return skillTypeData.getParticles(state);
                        }
                    }
                }
            }
            // Reached on every failed state match, so a skill whose container has no DEFAULT key,
            // such as DEMON_TOTEM_1, gets whatever getParticles returns for a key that was never
            // added.
            return skillTypeData.getParticles("DEFAULT");
        }
        // Skills missing from the table give null, and so does a null type, because no null key is
        // ever stored.
        return null;
    }

    /**
     * Wraps one hit-data value in a new container through the single-argument constructor and
     * stores it under type. HashMap.put replaces any earlier value, so calling this twice for one
     * skill keeps only the later data.
     */
    private static void putVfxData(SkillType type, MultiParticleHitData data){
        final MultiMappedParticleHitData mappedData = new MultiMappedParticleHitData(data);
        VFX_HIT_DATA.put(type, mappedData);
    }

    static {

        /*
         *
         *
         * PUT PROJECTILE VFX HERE
         *
         */
        PROJECTILE_HIT_DATA = new HashMap<ProjectileType, MultiParticleHitData>();
        // The static initializer runs once, when the class is initialized and before any static
        // method here can run, so both tables are full before anything reads them. Each projectile
        // entry stores a ParticleHitData directly, which the map's value type accepts as a
        // MultiParticleHitData.
        PROJECTILE_HIT_DATA.put(ProjectileType.NPC_AOE_PHYS_CRYSTAL, new ParticleHitData(ParticleType.MonsterPhysGolem_MissileImpact, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.NPC_AOE_MAGIC_CRYSTAL, new ParticleHitData(ParticleType.MonsterMagicGolem_MissileImpact, HIT_LOCATION.HIT_POS));
        // The location tag is chosen per entry and not derived from the type: DUST_DEVIL_3 uses
        // EVENT_POS while the crystal entries above use HIT_POS.
        PROJECTILE_HIT_DATA.put(ProjectileType.DUST_DEVIL_3, new ParticleHitData(ParticleType.HeroSandDragon_fireballlanded, HIT_LOCATION.EVENT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.MOON_DRAKE_ENERGY_RED, new ParticleHitData(ParticleType.HeroFairyDragon_RedBallExplode, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.UNDERSTUDY_2, new ParticleHitData(ParticleType.HeroApprentice_MeteorHitGround, HIT_LOCATION.EVENT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.NPC_INFERNO_SPIDER_0, new ParticleHitData(ParticleType.MonsterInfernoSpider_AttackLanded, HIT_LOCATION.EVENT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.SPIKEY_DRAGON_1, new ParticleHitData(ParticleType.HeroSpikeyDragon_Skill1ImpactGround, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.SPIKEY_DRAGON_2, new ParticleHitData(ParticleType.HeroSpikeyDragon_Skill2ImpactGround, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.GROOVY_DRUID_1, new ParticleHitData(ParticleType.HeroGroovyDruid_Skill1Impact, HIT_LOCATION.EVENT_POS));
        // NPC_GIANT_PLANT_SPEW_POISON is the only projectile entry tagged UNIT_BASE.
        PROJECTILE_HIT_DATA.put(ProjectileType.NPC_GIANT_PLANT_SPEW_POISON, new ParticleHitData(ParticleType.BosspitGiantPlant_SpewSeeds_explode, HIT_LOCATION.UNIT_BASE));
        PROJECTILE_HIT_DATA.put(ProjectileType.DRAGZILLA_2, new ParticleHitData(ParticleType.HeroDragzilla_Skill2_OrangeGas_Landed, HIT_LOCATION.HIT_POS));
        // Uses the same particle type as the DOPPELGANGER_2 skill entry below, but the two tables
        // hold separate objects, so editing one leaves the other unchanged.
        PROJECTILE_HIT_DATA.put(ProjectileType.DOPPELGANGER_2, new ParticleHitData(ParticleType.HeroDoppelganger_attackImpact, HIT_LOCATION.HIT_POS));
        // The three WHITE_TIGRESS_0 projectile variants each map to their own numbered hit effect,
        // Hit01 through Hit03.
        PROJECTILE_HIT_DATA.put(ProjectileType.WHITE_TIGRESS_0_0, new ParticleHitData(ParticleType.HeroWhiteTiger_Attack_Hit01, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.WHITE_TIGRESS_0_1, new ParticleHitData(ParticleType.HeroWhiteTiger_Attack_Hit02, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.WHITE_TIGRESS_0_2, new ParticleHitData(ParticleType.HeroWhiteTiger_Attack_Hit03, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.NPC_SINISTER_ASSAILANT_1, new ParticleHitData(ParticleType.MonsterSinisterAssailant_Skill1_Hit1, HIT_LOCATION.HIT_POS));
        PROJECTILE_HIT_DATA.put(ProjectileType.DARK_HERO_2, new ParticleHitData(ParticleType.HeroDarkHero_Skill2_Gunfiren_Hit, HIT_LOCATION.HIT_POS));


        /*
         *
         *
         * PUT VFX HERE
         *
         */
        VFX_HIT_DATA = new HashMap<SkillType, MultiMappedParticleHitData>();
        // Single-effect skills go through putVfxData, so each gets its own fresh container; this
        // form is used when no third value is given.
        putVfxData(SkillType.NINJA_DWARF_0, new ParticleHitData(ParticleType.HeroNinjaDwarf_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NINJA_DWARF_1, new ParticleHitData(ParticleType.HeroNinjaDwarf_ImpactNew, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NINJA_DWARF_2, new ParticleHitData(ParticleType.HeroNinjaDwarf_ImpactNew, HIT_LOCATION.HIT_POS));
        // Some entries pass a third integer (50, -1 or 199 in this table); it goes to
        // ParticleHitData unchanged, and nothing in this class reads it.
        putVfxData(SkillType.BROZERKER_0, new ParticleHitData(ParticleType.HeroBrozerker_Impact, HIT_LOCATION.HIT_POS, 50));
        putVfxData(SkillType.BROZERKER_2, new ParticleHitData(ParticleType.HeroBrozerker_Damage, HIT_LOCATION.HIT_POS, 50));
        putVfxData(SkillType.FAITH_HEALER_0, new ParticleHitData(ParticleType.HeroFaithHealer_impactbook, HIT_LOCATION.HIT_POS, 50));
        putVfxData(SkillType.FAITH_HEALER_2, new ParticleHitData(ParticleType.HeroFaithHealer_impactbook, HIT_LOCATION.HIT_POS, 50));
        // All four HYDRA skills share one particle type, but each gets its own ParticleHitData and
        // container, so they can be changed independently.
        putVfxData(SkillType.HYDRA_0, new ParticleHitData(ParticleType.HeroSnakeDragon_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.HYDRA_1, new ParticleHitData(ParticleType.HeroSnakeDragon_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.HYDRA_2, new ParticleHitData(ParticleType.HeroSnakeDragon_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.HYDRA_3, new ParticleHitData(ParticleType.HeroSnakeDragon_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.ELECTROYETI_2, new ParticleHitData(ParticleType.HeroElectroYeti_impact, HIT_LOCATION.HIT_POS, -1));
        // ELECTROYETI_2 above uses HIT_POS while skills 0, 1 and 3 use EVENT_POS with the same
        // particle; only the location tag differs.
        putVfxData(SkillType.ELECTROYETI_0, new ParticleHitData(ParticleType.HeroElectroYeti_impact, HIT_LOCATION.EVENT_POS, -1));
        putVfxData(SkillType.ELECTROYETI_1, new ParticleHitData(ParticleType.HeroElectroYeti_impact, HIT_LOCATION.EVENT_POS, -1));
        putVfxData(SkillType.ELECTROYETI_3, new ParticleHitData(ParticleType.HeroElectroYeti_impact, HIT_LOCATION.EVENT_POS, -1));
        putVfxData(SkillType.CENTAUR_OF_ATTENTION_0, new ParticleHitData(ParticleType.HeroCentaur_HitImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.CENTAUR_OF_ATTENTION_1, new ParticleHitData(ParticleType.HeroCentaur_HitImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.CENTAUR_OF_ATTENTION_2, new ParticleHitData(ParticleType.HeroCentaur_HitImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.CENTAUR_OF_ATTENTION_TITAN, new ParticleHitData(ParticleType.HeroCentaur_HitImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_FIRE_IMP_0, new ParticleHitData(ParticleType.MonsterMagicImp_EnergyExplosion, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_STONE_IMP_0, new ParticleHitData(ParticleType.MonsterPhysImp_EnergyExplosion, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_GOBLIN_0, new ParticleHitData(ParticleType.MonsterGoblin_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_CRYSTAL_GOLEM_0, new ParticleHitData(ParticleType.MonsterPhysGolem_hit, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_ICE_GOLEM_0, new ParticleHitData(ParticleType.MonsterMagicGolem_hit, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.ROLLER_WARRIOR_0, new ParticleHitData(ParticleType.HeroRollerViking_punchImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.ROLLER_WARRIOR_1, new ParticleHitData(ParticleType.HeroRollerViking_punchImpact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.DUST_DEVIL_0, new ParticleHitData(ParticleType.HeroSandDragon_sandball_impact, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.DUST_DEVIL_2, new ParticleHitData(ParticleType.HeroSandDragon_FirePlumeLanded, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.DUST_DEVIL_4, new ParticleHitData(ParticleType.HeroSandDragon_FireBallHit, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.MOON_DRAKE_0, new ParticleHitData(ParticleType.HeroFairyDragon_BlueBallExplode, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.UNSTABLE_UNDERSTUDY_0, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.UNSTABLE_UNDERSTUDY_1, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.UNSTABLE_UNDERSTUDY_4, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_WILDLING_ARCHER_0, new ParticleHitData(ParticleType.MonsterArcherGrunt_ArrowImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_WILDLING_SNIPER_0, new ParticleHitData(ParticleType.MonsterArcherPhys_ArrowImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_MYSTIC_WILDLING_0, new ParticleHitData(ParticleType.MonsterArcherMagic_ArrowImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.POLEMASTER_0, new ParticleHitData(ParticleType.HeroPolemaster_SplashyGreen, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.POLEMASTER_1, new ParticleHitData(ParticleType.HeroPolemaster_SplashyGreenMulti, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DARK_DRACUL_0, new ParticleHitData(ParticleType.HeroVampireDragon_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.COSMIC_ELF_0, new ParticleHitData(ParticleType.HeroVulcanElf_LaserPoint, HIT_LOCATION.HIT_POS, 199));
        putVfxData(SkillType.COSMIC_ELF_4, new ParticleHitData(ParticleType.HeroVulcanElf_LaserPoint, HIT_LOCATION.HIT_POS, 199));
        putVfxData(SkillType.COSMIC_ELF_3, new ParticleHitData(ParticleType.HeroVulcanElf_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.CATAPULT_KNIGHT_0, new ParticleHitData(ParticleType.HeroCatapultKnight_Hit, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.CATAPULT_KNIGHT_3, new ParticleHitData(ParticleType.HeroCatapultKnight_Skill3RockLand, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.MEDUSA_0, new ParticleHitData(ParticleType.HeroMedusa_EyeLaserImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MEDUSA_1, new ParticleHitData(ParticleType.HeroMedusa_Skill1Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MEDUSA_2, new ParticleHitData(ParticleType.HeroMedusa_Skill2Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.BARDBARIAN_0, new ParticleHitData(ParticleType.HeroBardbarian_AWaveBImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.BARDBARIAN_3, new ParticleHitData(ParticleType.HeroBardbarian_Skill3Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.AQUATIC_MAN_0, new ParticleHitData(ParticleType.HeroAquaticMan_AttackWaterSpout, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.BONE_DRAGON_0, new ParticleHitData(ParticleType.HeroBoneDragon_AttackSmoke_Landed, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.BONE_DRAGON_1, new ParticleHitData(ParticleType.HeroBoneDragon_Skill1Fire_Landed, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.MAGIC_DRAGON_0, new ParticleHitData(ParticleType.HeroMagicDragon_AttackExplosion, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MAGIC_DRAGON_1, new ParticleHitData(ParticleType.HeroMagicDragon_SKill1Explosion, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MAGIC_DRAGON_2, new ParticleHitData(ParticleType.HeroMagicDragon_SKill2Explosion, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MAGIC_DRAGON_3, new ParticleHitData(ParticleType.HeroMagicDragon_SKill3Explosion, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SHADOW_ASSASSIN_1, new ParticleHitData(ParticleType.HeroShadowAssassin_Skill1Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SHADOW_ASSASSIN_2, new ParticleHitData(ParticleType.HeroShadowAssassin_Skill2Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SHADOW_ASSASSIN_3, new ParticleHitData(ParticleType.HeroShadowAssassin_Skill3Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SCARECROW_0, new ParticleHitData(ParticleType.MonsterScarecrow_PumpkinBurst, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SPIKEY_DRAGON_0, new ParticleHitData(ParticleType.HeroSpikeyDragon_AttackImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_MR_SMASHY_0, new ParticleHitData(ParticleType.MonsterMrSmashy_Hit, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.MINOTAUR_0, new ParticleHitData(ParticleType.HeroMinotaur_AttackHitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MINOTAUR_1, new ParticleHitData(ParticleType.HeroMinotaur_Skill1_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MINOTAUR_2, new ParticleHitData(ParticleType.HeroMinotaur_Skill2_AttackImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.FROST_GIANT_0, new ParticleHitData(ParticleType.HeroFrostGiant_AttackExplode, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.FROST_GIANT_1, new ParticleHitData(ParticleType.HeroFrostGiant_Skill1Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DWARVEN_ARCHER_0, new ParticleHitData(ParticleType.HeroDwarvenArcher_Attack_ArrowHit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DWARVEN_ARCHER_2, new ParticleHitData(ParticleType.HeroDwarvenArcher_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.RABID_DRAGON_0, new ParticleHitData(ParticleType.HeroRabidDragon_AttackFireBall_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.RABID_DRAGON_2, new ParticleHitData(ParticleType.HeroRabidDragon_Skill2MachineGun_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_EVIL_WIZARD_BOMB_0, new ParticleHitData(ParticleType.BosspitEvilWizard_ThrowExplode, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_EVIL_WIZARD_BOMB_1, new ParticleHitData(ParticleType.BosspitEvilWizard_ThrowExplode, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_EVIL_WIZARD_BOMB_2, new ParticleHitData(ParticleType.BosspitEvilWizard_ThrowExplode, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNSTABLE_UNDERSTUDY_TITAN, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.NPC_CAULDRON_MONSTER_0, new ParticleHitData(ParticleType.MonsterCauldron_Vicotry_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_MUSHROOM_0, new ParticleHitData(ParticleType.MonsterMushroom_AttackSpore_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STORM_DRAGON_0, new ParticleHitData(ParticleType.HeroStormDragon_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STORM_DRAGON_1, new ParticleHitData(ParticleType.HeroStormDragon_Skill1Tornado_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STORM_DRAGON_3, new ParticleHitData(ParticleType.HeroStormDragon_Skill3_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SKELETON_KING_0, new ParticleHitData(ParticleType.HeroSkeletonKing_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SKELETON_KING_2, new ParticleHitData(ParticleType.HeroSkeletonKing_Skill2_DamageSmoke, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SKELETON_DEER_1, new ParticleHitData(ParticleType.MonsterSkeletonDeer_stunSwipe_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNICORGI_0, new ParticleHitData(ParticleType.HeroUnicorgi_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNICORGI_1, new ParticleHitData(ParticleType.HeroUnicorgi_Skill1_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNICORGI_2, new ParticleHitData(ParticleType.HeroUnicorgi_Skill2_Impact, HIT_LOCATION.UNIT_BASE));
        putVfxData(SkillType.GENIE_1, new ParticleHitData(ParticleType.HeroGenie_Skill1_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.GENIE_3, new ParticleHitData(ParticleType.HeroGenie_Skill3_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SNIPER_WOLF_0, new ParticleHitData(ParticleType.HeroSniperWolf_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PIRATE_0, new ParticleHitData(ParticleType.HeroPirate_Attack_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PIRATE_1, new ParticleHitData(ParticleType.HeroPirate_Skill1_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PIRATE_3, new ParticleHitData(ParticleType.HeroPirate_Skill3_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PIRATE_4, new ParticleHitData(ParticleType.HeroPirate_Skill4_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PIRATE_5, new ParticleHitData(ParticleType.HeroPirate_Skill4_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_EYEBALL_0, new ParticleHitData(ParticleType.MonsterEyeball_HitImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SQUIRREL_0, new ParticleHitData(ParticleType.MonsterSquirrel_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DRAGZILLA_0, new ParticleHitData(ParticleType.HeroDragzilla_Attack_BeamImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DRAGZILLA_1, new ParticleHitData(ParticleType.HeroDragzilla_Skill1_YellowGas_Landed, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.CYCLOPS_WIZARD_0, new ParticleHitData(ParticleType.HeroCyclopsWizard_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.CYCLOPS_WIZARD_2, new ParticleHitData(ParticleType.HeroCyclopsWizard_Skill2_Eball_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.CYCLOPS_WIZARD_3, new ParticleHitData(ParticleType.HeroCyclopsWizard_Skill3_burstImpact, HIT_LOCATION.UNIT_BASE));
        putVfxData(SkillType.DOPPELGANGER_0, new ParticleHitData(ParticleType.HeroDoppelganger_attackImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DOPPELGANGER_2, new ParticleHitData(ParticleType.HeroDoppelganger_attackImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DOPPELGANGER_3, new ParticleHitData(ParticleType.HeroDoppelganger_skill3_death, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DEEP_DRAGON_0, new ParticleHitData(ParticleType.HeroDeepDragon_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DEEP_DRAGON_2, new ParticleHitData(ParticleType.HeroDeepDragon_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DEEP_DRAGON_3, new ParticleHitData(ParticleType.HeroDeepDragon_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STOWAWAY_0, new ParticleHitData(ParticleType.HeroStowaway_attack_impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STOWAWAY_4, new ParticleHitData(ParticleType.HeroStowaway_skill4_vanishAppear, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SHARK_0, new ParticleHitData(ParticleType.MonsterSharkWarrior_attackImpact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SHARK_1, new ParticleHitData(ParticleType.MonsterSharkWarrior_counterBite, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.VULTURE_DRAGON_0, new ParticleHitData(ParticleType.HeroVultureDragon_attack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.VULTURE_DRAGON_1, new ParticleHitData(ParticleType.HeroVultureDragon_attack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.CURSED_STATUE_0, new ParticleHitData(ParticleType.HeroCursedStatue_attack, HIT_LOCATION.HIT_POS));
        // The NPC_ANT skills reuse the apprentice whack particle that the UNSTABLE_UNDERSTUDY
        // entries also use.
        putVfxData(SkillType.NPC_ANT_0, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_ANT_1, new ParticleHitData(ParticleType.HeroApprentice_Whack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SILENT_SPIRIT_0, new ParticleHitData(ParticleType.HeroSilentSpirit_attack_smoke_blk, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SPECTRAL_DRAGON_0, new ParticleHitData(ParticleType.HeroSpectralDragon_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SPECTRAL_DRAGON_2, new ParticleHitData(ParticleType.HeroSpectralDragon_talismanFire_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SPECTRAL_DRAGON_3, new ParticleHitData(ParticleType.HeroSpectralDragon_skill3_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SPECTRAL_DRAGON_4, new ParticleHitData(ParticleType.HeroSpectralDragon_skill4_mote_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.RAGING_REVENANT_0, new ParticleHitData(ParticleType.HeroSkeletonKing_Attack_Impact, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_PLAGUE_SKULKER_1, new ParticleHitData(ParticleType.MonsterPlagueSkulker_death_ratrun1, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_PLAGUE_SKULKER_1, new ParticleHitData(ParticleType.MonsterPlagueSkulker_death_ratrun2, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_PLAGUE_SKULKER_1, new ParticleHitData(ParticleType.MonsterPlagueSkulker_death_ratrun3, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PLAGUE_ENTREPRENEUR_0, new ParticleHitData(ParticleType.HeroPlagueEntrepreneur_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PLAGUE_ENTREPRENEUR_1, new ParticleHitData(ParticleType.HeroPlagueEntrepreneur_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PLAGUE_ENTREPRENEUR_2, new ParticleHitData(ParticleType.HeroPlagueEntrepreneur_skill2_plagueGas_hit, HIT_LOCATION.UNIT_BASE));
        putVfxData(SkillType.PLAGUE_ENTREPRENEUR_3, new ParticleHitData(ParticleType.HeroPlagueEntrepreneur_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PLAGUE_ENTREPRENEUR_4, new ParticleHitData(ParticleType.HeroPlagueEntrepreneur_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_LYING_LANTERN_1, new ParticleHitData(ParticleType.MonsterLyingLantern_skill, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.WEE_WITCH_0, new ParticleHitData(ParticleType.HeroWeeWitch_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.WEE_WITCH_1, new ParticleHitData(ParticleType.HeroWeeWitch_skill1_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.WEE_WITCH_2, new ParticleHitData(ParticleType.HeroWeeWitch_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.MISTRESS_MANICURE_0, new ParticleHitData(ParticleType.HeroMistressManicure_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ANGELIC_HERALD_0, new ParticleHitData(ParticleType.HeroAngelicHerald_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ANGELIC_HERALD_2, new ParticleHitData(ParticleType.HeroAngelicHerald_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ETERNAL_ENCHANTER_0, new ParticleHitData(ParticleType.HeroEternalEnchanter_Attack_Hit_Issue, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ETERNAL_ENCHANTER_1, new ParticleHitData(ParticleType.HeroEternalEnchanter_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ETERNAL_ENCHANTER_2, new ParticleHitData(ParticleType.HeroEternalEnchanter_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.TRIPLE_THREAT_3, new ParticleHitData(ParticleType.HeroTripleThreat_skill3_explode, HIT_LOCATION.EVENT_POS));
        putVfxData(SkillType.SOJOURNER_SORCERESS_0, new ParticleHitData(ParticleType.HeroSojournerSorceress_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SOJOURNER_SORCERESS_1, new ParticleHitData(ParticleType.HeroSojournerSorceress_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.SOJOURNER_SORCERESS_2, new ParticleHitData(ParticleType.HeroSojournerSorceress_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.KARAOKE_KING_0, new ParticleHitData(ParticleType.HeroKaraokeKing_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.KARAOKE_KING_2, new ParticleHitData(ParticleType.HeroKaraokeKing_Attack_Hit_Other, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STEPLADDER_BROTHERS_0, new ParticleHitData(ParticleType.HeroStepladderBrothers_basic_attack_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STEPLADDER_BROTHERS_1, new ParticleHitData(ParticleType.HeroStepladderBrothers_Skill1_End_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.STEPLADDER_BROTHERS_4, new ParticleHitData(ParticleType.HeroStepladderBrothers_Skill4_hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.FORGOTTEN_DRAGON_0, new ParticleHitData(ParticleType.HeroForgottenDragon_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_CRYSTAL_LIZARD_0, new ParticleHitData(ParticleType.MonsterCrystalLizard_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_CRYSTAL_LIZARD_1, new ParticleHitData(ParticleType.MonsterCrystalLizard_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNRIPE_MYTHOLOGY_1, new ParticleHitData(ParticleType.HeroUnripeMythology_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UNRIPE_MYTHOLOGY_3, new ParticleHitData(ParticleType.HeroUnripeMythology_Skill3_End_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.BLACK_WING_0, new ParticleHitData(ParticleType.HeroBlackWing_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_BREAKER_MKII_0, new ParticleHitData(ParticleType.MonsterBreakerMkii_Attack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ANCIENT_DWARF_0, new ParticleHitData(ParticleType.HeroAncientDwarf_Attack_Range_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.ANCIENT_DWARF_4, new ParticleHitData(ParticleType.HeroAncientDwarf_Skill4_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DIGGER_MOLE_2, new ParticleHitData(ParticleType.HeroDiggerMole_Skill2_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_ANUBIS_DRAGON_0, new ParticleHitData(ParticleType.MonsterAnubisDragon_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_ANUBIS_DRAGON_1, new ParticleHitData(ParticleType.MonsterAnubisDragon_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_KING_IMP_0, new ParticleHitData(ParticleType.MonsterKingImp_Gold_EnergyExplosion, HIT_LOCATION.HIT_POS, -1));
        putVfxData(SkillType.WHITE_TIGRESS_1, new ParticleHitData(ParticleType.HeroWhiteTiger_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.WHITE_TIGRESS_3, new ParticleHitData(ParticleType.HeroWhiteTiger_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.VERMILION_PRIESTESS_0, new ParticleHitData(ParticleType.HeroVermilionBird_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_BOSS_ANUBIS_DRAGON_0, new ParticleHitData(ParticleType.MonsterBossAnubisDragon_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_BOSS_ANUBIS_DRAGON_1, new ParticleHitData(ParticleType.MonsterBossAnubisDragon_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PCH_ANUBIS_DRAGON_0, new ParticleHitData(ParticleType.HeroPchAnubisDragon_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.PCH_ANUBIS_DRAGON_1, new ParticleHitData(ParticleType.HeroPchAnubisDragon_Skill1_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.UMLAUT_THE_FIRST_0, new ParticleHitData(ParticleType.HeroUmlautTheFirst_Attack, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_UMLAUT_THE_FIFTH_FIRST_0, new ParticleHitData(ParticleType.MonsterUmlautthefifthFirst_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_BOSS_UMLAUT_THE_FIFTH_FIRST_0, new ParticleHitData(ParticleType.MonsterBossUmlautthefifthFirst_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_SINISTER_ASSAILANT_0, new ParticleHitData(ParticleType.MonsterSinisterAssailant_Attack_Hit1, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.NPC_RED_TIGER_0, new ParticleHitData(ParticleType.MonsterRedtiger_Attack_Hit, HIT_LOCATION.HIT_POS));
        putVfxData(SkillType.DARK_HERO_0, new ParticleHitData(ParticleType.HeroDarkHero_Attack_Gunfiren_Hit, HIT_LOCATION.HIT_POS));



        // Skills whose effect depends on the entity's state are built by hand. Each key given to
        // addParticles must equal a value returned by getMappingState for getVfxData to pick it.
        // DEMON_TOTEM_0 has a DEFAULT key, so any unmatched state gets the HitAll effect.
        MultiMappedParticleHitData demonTotem_0_data = new MultiMappedParticleHitData();
        demonTotem_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDemonTotem_HitAll, HIT_LOCATION.HIT_POS));
        demonTotem_0_data.addParticles("GREEN", new ParticleHitData(ParticleType.HeroDemonTotem_HitT1, HIT_LOCATION.HIT_POS));
        demonTotem_0_data.addParticles("RED", new ParticleHitData(ParticleType.HeroDemonTotem_HitT2, HIT_LOCATION.HIT_POS));
        demonTotem_0_data.addParticles("BLUE", new ParticleHitData(ParticleType.HeroDemonTotem_HitT3, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DEMON_TOTEM_0, demonTotem_0_data);
        // DEMON_TOTEM_1 has only GREEN, RED and BLUE keys and no DEFAULT, so for any other state
        // getVfxData's fallback asks this container for a key that was never added.
        MultiMappedParticleHitData demonTotem_1_data = new MultiMappedParticleHitData();
        demonTotem_1_data.addParticles("GREEN", new ParticleHitData(ParticleType.HeroDemonTotem_Skill1_t1Impact, HIT_LOCATION.HIT_POS));
        demonTotem_1_data.addParticles("RED", new ParticleHitData(ParticleType.HeroDemonTotem_Skill1_t2Impact, HIT_LOCATION.HIT_POS));
        demonTotem_1_data.addParticles("BLUE", new ParticleHitData(ParticleType.HeroDemonTotem_Skill1_t3Impact, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DEMON_TOTEM_1, demonTotem_1_data);
        // DEMON_TOTEM_3 reuses skill 0's HitT1 to HitT3 particle types in fresh ParticleHitData
        // objects and, like skill 1, has no DEFAULT key.
        MultiMappedParticleHitData demonTotem_3_data = new MultiMappedParticleHitData();
        demonTotem_3_data.addParticles("GREEN", new ParticleHitData(ParticleType.HeroDemonTotem_HitT1, HIT_LOCATION.HIT_POS));
        demonTotem_3_data.addParticles("RED", new ParticleHitData(ParticleType.HeroDemonTotem_HitT2, HIT_LOCATION.HIT_POS));
        demonTotem_3_data.addParticles("BLUE", new ParticleHitData(ParticleType.HeroDemonTotem_HitT3, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DEMON_TOTEM_3, demonTotem_3_data);

        // LAST_DEFENDER_0 switches from the shield hit to the hammer hit while the mapping state
        // is HAMMER_STATE.
        MultiMappedParticleHitData lastDefender_0_data = new MultiMappedParticleHitData();
        lastDefender_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroLastDefender_Attack_Shield_Hit, HIT_LOCATION.HIT_POS));
        lastDefender_0_data.addParticles("HAMMER_STATE", new ParticleHitData(ParticleType.HeroLastDefender_Attack_Hammer_Hit, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.LAST_DEFENDER_0, lastDefender_0_data);
        // Each ZOMBIE_SQUIRE skill pairs a DEFAULT blood effect with a SKIN_DIGITAL_STATE variant,
        // so the digital-skin effect appears only while the mapping reports that state.
        MultiMappedParticleHitData zombieSquire_0_data = new MultiMappedParticleHitData();
        zombieSquire_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroZombieSquire_BloodSplash, HIT_LOCATION.HIT_POS));
        zombieSquire_0_data.addParticles("SKIN_DIGITAL_STATE", new ParticleHitData(ParticleType.HeroZombieSquire_Attack_Pop_skin_Digital, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.ZOMBIE_SQUIRE_0, zombieSquire_0_data);
        MultiMappedParticleHitData zombieSquire_1_data = new MultiMappedParticleHitData();
        zombieSquire_1_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroZombieSquire_BloodSplashLeg, HIT_LOCATION.HIT_POS));
        zombieSquire_1_data.addParticles("SKIN_DIGITAL_STATE", new ParticleHitData(ParticleType.HeroZombieSquire_Skill1_Hit_skin_Digital, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.ZOMBIE_SQUIRE_1, zombieSquire_1_data);
        MultiMappedParticleHitData zombieSquire_2_data = new MultiMappedParticleHitData();
        zombieSquire_2_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroZombieSquire_BloodSplashSk2, HIT_LOCATION.HIT_POS));
        zombieSquire_2_data.addParticles("SKIN_DIGITAL_STATE", new ParticleHitData(ParticleType.HeroZombieSquire_Skill2_Hit_skin_Digital, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.ZOMBIE_SQUIRE_2, zombieSquire_2_data);


        // All three DRAGON_LADY containers use the same impact particle for DEFAULT and differ
        // only in their SKIN_SPACE_KNIGHT_STATE effect.
        MultiMappedParticleHitData dragonLady_0_data = new MultiMappedParticleHitData();
        dragonLady_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDragonLady_impact, HIT_LOCATION.HIT_POS));
        dragonLady_0_data.addParticles("SKIN_SPACE_KNIGHT_STATE", new ParticleHitData(ParticleType.HeroDragonLady_Attack_Hit_skin_Spaceknight, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRAGON_LADY_0, dragonLady_0_data);
        MultiMappedParticleHitData dragonLady_1_data = new MultiMappedParticleHitData();
        dragonLady_1_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDragonLady_impact, HIT_LOCATION.HIT_POS));
        dragonLady_1_data.addParticles("SKIN_SPACE_KNIGHT_STATE", new ParticleHitData(ParticleType.HeroDragonLady_Skill1_Hit_skin_Spaceknight, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRAGON_LADY_1, dragonLady_1_data);
        MultiMappedParticleHitData dragonLady_2_data = new MultiMappedParticleHitData();
        dragonLady_2_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDragonLady_impact, HIT_LOCATION.HIT_POS));
        dragonLady_2_data.addParticles("SKIN_SPACE_KNIGHT_STATE", new ParticleHitData(ParticleType.HeroDragonLady_Skill2_Hit_skin_Spaceknight, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRAGON_LADY_2, dragonLady_2_data);
        // DRAGON_LADY_3 is stored with the very same container object as DRAGON_LADY_2, so any
        // later addParticles on it changes the effects of both skills.
        VFX_HIT_DATA.put(SkillType.DRAGON_LADY_3, dragonLady_2_data);

        // SHADOW_ASSASSIN_0 needs a skin-state variant, so it is built by hand, while skills 1 to
        // 3 were added as single effects through putVfxData above.
        MultiMappedParticleHitData shadowAssassin_0_data = new MultiMappedParticleHitData();
        shadowAssassin_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroShadowAssassin_AttackHit, HIT_LOCATION.HIT_POS));
        shadowAssassin_0_data.addParticles("SKIN_WATCH_STATE", new ParticleHitData(ParticleType.HeroShadowAssassin_Attack_Splash_skin_watch, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.SHADOW_ASSASSIN_0, shadowAssassin_0_data);

        // The BURNT_ONE containers hold only a DEFAULT_VOODOO key. A mapping state of exactly that
        // string selects the voodoo effect; every other state takes the DEFAULT fallback, which
        // these containers never add.
        MultiMappedParticleHitData burntOne_0_data = new MultiMappedParticleHitData();
        burntOne_0_data.addParticles("DEFAULT_VOODOO", new ParticleHitData(ParticleType.HeroBurntOne_Attack_Hit_skin_voodoo, HIT_LOCATION.UNIT_BASE));
        VFX_HIT_DATA.put(SkillType.BURNT_ONE_0, burntOne_0_data);
        MultiMappedParticleHitData burntOne_3_data = new MultiMappedParticleHitData();
        burntOne_3_data.addParticles("DEFAULT_VOODOO", new ParticleHitData(ParticleType.HeroBurntOne_Skill1_Hit_skin_voodoo, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.BURNT_ONE_3, burntOne_3_data);

        // The four keys cover the plain and DRAGON_EYES states, with and without the unicorn
        // suffix. The two plain keys share one particle type and the two unicorn keys share the
        // other, so moving between DEFAULT and DRAGON_EYES does not change the effect, while the
        // unicorn suffix does.
        MultiMappedParticleHitData dragonSlayer_0_data = new MultiMappedParticleHitData();
        dragonSlayer_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDragonSlayer_Attack_Blink, HIT_LOCATION.HIT_POS));
        dragonSlayer_0_data.addParticles("DRAGON_EYES", new ParticleHitData(ParticleType.HeroDragonSlayer_Attack_Blink, HIT_LOCATION.HIT_POS));
        dragonSlayer_0_data.addParticles("DEFAULT_UNICORN_UNICORN", new ParticleHitData(ParticleType.HeroDragonSlayer_Attack_Blink_skin_Unicorn, HIT_LOCATION.HIT_POS));
        dragonSlayer_0_data.addParticles("DRAGON_EYES_UNICORN", new ParticleHitData(ParticleType.HeroDragonSlayer_Attack_Blink_skin_Unicorn, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRAGON_SLAYER_0, dragonSlayer_0_data);
        MultiMappedParticleHitData dragonSlayer_1_data = new MultiMappedParticleHitData();
        dragonSlayer_1_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDragonSlayer_Skill1_Hit, HIT_LOCATION.HIT_POS));
        dragonSlayer_1_data.addParticles("DRAGON_EYES", new ParticleHitData(ParticleType.HeroDragonSlayer_Skill1_Hit, HIT_LOCATION.HIT_POS));
        dragonSlayer_1_data.addParticles("DEFAULT_UNICORN_UNICORN", new ParticleHitData(ParticleType.HeroDragonSlayer_Skill1_Hit_skin_Unicorn, HIT_LOCATION.HIT_POS));
        dragonSlayer_1_data.addParticles("DRAGON_EYES_UNICORN", new ParticleHitData(ParticleType.HeroDragonSlayer_Skill1_Hit_skin_Unicorn, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRAGON_SLAYER_1, dragonSlayer_1_data);

        // GROOVY_DRUID_0 uses the disco-skin impact only when the state is DEFAULT_DISCO; the
        // GROOVY_DRUID_1 projectile entry above is a separate table entry.
        MultiMappedParticleHitData groovyDruid_0_data = new MultiMappedParticleHitData();
        groovyDruid_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroGroovyDruid_AttackImpact, HIT_LOCATION.HIT_POS));
        groovyDruid_0_data.addParticles("DEFAULT_DISCO", new ParticleHitData(ParticleType.HeroGroovyDruid_Impact_skin_disco, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.GROOVY_DRUID_0, groovyDruid_0_data);

        // Each KRAKEN_KING skill pairs a DEFAULT effect with a DEFAULT_MECHALORD skin effect under
        // the same two keys, so one mapping state switches all three skills together.
        MultiMappedParticleHitData krakenKing_0_data = new MultiMappedParticleHitData();
        krakenKing_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroKrakenKing_attack, HIT_LOCATION.HIT_POS));
        krakenKing_0_data.addParticles("DEFAULT_MECHALORD", new ParticleHitData(ParticleType.HeroKrakenKing_Roquet_skin_mechalord, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.KRAKEN_KING_0, krakenKing_0_data);
        MultiMappedParticleHitData krakenKing_1_data = new MultiMappedParticleHitData();
        krakenKing_1_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroKrakenKing_skill1_drop, HIT_LOCATION.HIT_POS));
        krakenKing_1_data.addParticles("DEFAULT_MECHALORD", new ParticleHitData(ParticleType.HeroKrakenKing_Drop_skin_mechalord, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.KRAKEN_KING_1, krakenKing_1_data);
        MultiMappedParticleHitData krakenKing_3_data = new MultiMappedParticleHitData();
        krakenKing_3_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroKrakenKing_skill3Impact, HIT_LOCATION.HIT_POS));
        krakenKing_3_data.addParticles("DEFAULT_MECHALORD", new ParticleHitData(ParticleType.HeroKrakenKing_Impact_skin_mechalord, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.KRAKEN_KING_3, krakenKing_3_data);

        // The location tag is chosen per state key, not per skill. For DRUIDINATRIX_0,
        // WING_STATE_MASTERY gives the Skill1_Darts effect tagged UNIT_BASE, while plain
        // WING_STATE gives Skill1Hit tagged HIT_POS.
        MultiMappedParticleHitData druidinatrix_0_data = new MultiMappedParticleHitData();
        druidinatrix_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDruidinatrix_Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_0_data.addParticles("WING_STATE", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_0_data.addParticles("DEFAULT_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Attack_Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_0_data.addParticles("WING_STATE_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1_Darts, HIT_LOCATION.UNIT_BASE));
        VFX_HIT_DATA.put(SkillType.DRUIDINATRIX_0, druidinatrix_0_data);
        // In DRUIDINATRIX_1 both MASTERY keys give the darts effect at UNIT_BASE, and both
        // non-mastery keys give Skill1Hit at HIT_POS.
        MultiMappedParticleHitData druidinatrix_1_data = new MultiMappedParticleHitData();
        druidinatrix_1_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_1_data.addParticles("WING_STATE", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_1_data.addParticles("DEFAULT_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1_Darts, HIT_LOCATION.UNIT_BASE));
        druidinatrix_1_data.addParticles("WING_STATE_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill1_Darts, HIT_LOCATION.UNIT_BASE));
        VFX_HIT_DATA.put(SkillType.DRUIDINATRIX_1, druidinatrix_1_data);
        // Two distinct particle types are used here: Skill2Hit for the plain states and Skill2_Hit
        // for the MASTERY states.
        MultiMappedParticleHitData druidinatrix_2_data = new MultiMappedParticleHitData();
        druidinatrix_2_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill2Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_2_data.addParticles("WING_STATE", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill2Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_2_data.addParticles("DEFAULT_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill2_Hit, HIT_LOCATION.HIT_POS));
        druidinatrix_2_data.addParticles("WING_STATE_MASTERY", new ParticleHitData(ParticleType.HeroDruidinatrix_Skill2_Hit, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.DRUIDINATRIX_2, druidinatrix_2_data);

        // TOMB_ANGEL_0 swaps to the user-contest hit effect only while the mapping state is
        // SKIN_USERCONTEST_STATE; any other state takes the DEFAULT attack hit.
        MultiMappedParticleHitData tombAngel_0_data = new MultiMappedParticleHitData();
        tombAngel_0_data.addParticles("DEFAULT", new ParticleHitData(ParticleType.HeroTombAngel_Attack_Hit, HIT_LOCATION.HIT_POS));
        tombAngel_0_data.addParticles("SKIN_USERCONTEST_STATE", new ParticleHitData(ParticleType.HeroTombAngel_Attack_Hit_skin_usercontest, HIT_LOCATION.HIT_POS));
        VFX_HIT_DATA.put(SkillType.TOMB_ANGEL_0, tombAngel_0_data);
    }

}
