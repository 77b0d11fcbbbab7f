/*
 * Builds every pooled event the game dispatches. Each factory takes an instance through obtain,
 * which draws from the libGDX pool for that class and marks it pooled. It then fills the fields
 * through chained setters and returns the event for the caller to pass to
 * EventHelper.dispatchEvent. That mark links the two classes: dispatchEvent clears it and frees
 * the event back to its pool once all listeners have run, so a result should be dispatched once
 * and not kept. Entity events get their entity as source, which source-filtered listeners match,
 * and all particle overloads funnel into one full form with defaults filled in.
 */
package com.prirevik.rpg.game.event;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RepresentationManager.CombatTextType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.RuneEventType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.tutorial.TutorialTransition;
import com.prirevik.rpg.game.tutorial.TutorialTransitionEvent;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Factories for the pooled events. Each takes an event from its class's pool and fills every
 * field, so nothing of the event's earlier use is left.
 */
public class EventPool {
    /** A particle duration that lets the effect run its own length. */
    public static final long PARTICLE_DURATION_DEFAULT = -1L;

    /**
     * Pools.obtain reuses a freed instance of the class or makes a new one when its pool is empty.
     * Setting pooled is what makes EventHelper.dispatchEvent free the event afterwards; an event
     * obtained here but never dispatched never goes back to the pool.
     */
    private static <E extends Event> E obtain(Class<E> type) {
        E event = Pools.obtain(type);
        event.pooled = true;
        return event;
    }

    /**
     * Sets the entity as source, which becomes getEventSource and so decides which source-filtered
     * listeners hear the event.
     */
    private static <E extends EntityEvent> E obtain(Class<E> type, Entity source) {
        E event = obtain(type);
        event.setSource(source);
        return event;
    }

    public static BattleOverEvent createBattleOverEvent() {
        return obtain(BattleOverEvent.class);
    }

    public static BirthdayRewardEvent createBirthdayEvent(RewardDrop reward, int bonusMultiplier) {
        return obtain(BirthdayRewardEvent.class).setReward(reward).setBonusMultiplier(bonusMultiplier);
    }

    /** The buff was added to entity, and source is the buff's source. */
    public static BuffAddedEvent createBuffAddedEvent(Entity entity, Entity source, IBuff buff) {
        // The entity receiving the buff becomes the event source, so listeners registered for that
        // entity hear it; the buff's own source goes into the target slot through setTargetObj.
        return obtain(BuffAddedEvent.class, entity).setTargetObj(source).setBuff(buff);
    }

    public static BuffUpdatedEvent createBuffUpdatedEvent(Entity entity, Entity source, IBuff buff, long timeLeft, boolean removed) {
        // Same split as the added event, with timeLeft and removed copied as given.
        return obtain(BuffUpdatedEvent.class, entity).setTargetObj(source).setBuff(buff).setTimeLeft(timeLeft).setRemoved(removed);
    }

    public static ShowCombatTextEvent createCombatTextEvent(Entity entity, String text, CombatTextType textType) {
        return obtain(ShowCombatTextEvent.class, entity).setText(text).setTextType(textType);
    }

    public static EntityDamageEvent createEntityDamageEvent(Entity attacker, Entity target, float damage,
            DamageSource.DamageSourceType type, DamageSource.DamageSubType subType, boolean crit, boolean showText, CombatSkill skill) {
        // The attacker, not the target, is the source, so source-filtered listeners of the
        // attacker hear this damage and getAttacker returns it.
        return obtain(EntityDamageEvent.class, attacker).setTarget(target).setDamage(damage).setDamageType(type)
                .setDamageSubType(subType).setCrit(crit).setShowText(showText).setSkillSource(skill);
    }

    public static EntityDeathEvent createEntityDeathEvent(Entity entity, float damageDone) {
        return obtain(EntityDeathEvent.class, entity).setDamageDone(damageDone);
    }

    public static EntityDestroyedEvent createEntityDestroyedEvent(Entity source, Entity target) {
        return obtain(EntityDestroyedEvent.class, source).setTarget(target);
    }

    public static EntityEnergyChangeEvent createEntityEnergyChangeEvent(Entity entity, float energyChange) {
        // Animate is always set to true here; this factory offers no way to ask for an energy
        // change without animation.
        return obtain(EntityEnergyChangeEvent.class, entity).setEnergyChange(energyChange).setAnimate(true);
    }

    public static EntityHPChangeEvent createEntityHPChangeEvent(Entity entity, float damageDone, String message) {
        // A null message becomes the empty string, so listeners can read getMessage without a null
        // check; damageDone keeps its sign, for example -20 for 20 healing.
        return obtain(EntityHPChangeEvent.class, entity).setDamageDone(damageDone).setMessage(message != null ? message : "");
    }

    public static EntityHealEvent createEntityHealEvent(Entity healer, Entity target, float health,
            DamageSource.DamageSourceType type, boolean showText, CombatSkill skill) {
        return obtain(EntityHealEvent.class, healer).setTarget(target).setHealth(health).setHealType(type)
                .setShowText(showText).setSkillSource(skill);
    }

    public static EntityHitEvent createEntityHitEvent(Entity entity) {
        return obtain(EntityHitEvent.class, entity);
    }

    public static EntityKnockbackEvent createEntityKnockbackEvent(Entity attacker, Entity target, float distance) {
        return obtain(EntityKnockbackEvent.class, attacker).setTarget(target).setDistance(distance);
    }

    /** A particle that follows the entity itself. */
    public static SpawnParticleEvent createEntityParticleEvent(Entity entity, ParticleType type) {
        // The entity is both source and followed entity, with no bone, no location, the default
        // duration and scale 1.
        return createSpawnParticleEvent(entity, null, null, type, false, PARTICLE_DURATION_DEFAULT, 1.0f);
    }

    public static SpawnParticleEvent createEntityParticleEvent(Entity entity, ParticleType type, long duration) {
        return createSpawnParticleEvent(entity, null, null, type, false, duration, 1.0f);
    }

    public static SpawnParticleEvent createEntityParticleEvent(Entity entity, ParticleType type, boolean flipX) {
        return createSpawnParticleEvent(entity, null, null, type, flipX, PARTICLE_DURATION_DEFAULT, 1.0f);
    }

    public static EntityPlaySoundEvent createEntityPlaySoundEvent(Entity entity, String soundName) {
        // The volume is always set to full, 1.0.
        return obtain(EntityPlaySoundEvent.class, entity).setSoundName(soundName).setVolume(1.0f);
    }

    public static EntityRemovedEvent createEntityRemovedEvent(Entity entity) {
        return obtain(EntityRemovedEvent.class, entity);
    }

    public static EntityReviveEvent createEntityReviveEvent(Entity entity) {
        return obtain(EntityReviveEvent.class, entity);
    }

    public static EntityScaleChangedEvent createEntityScaleChangedEvent(Entity entity) {
        return obtain(EntityScaleChangedEvent.class, entity);
    }

    public static EntityStopSoundsEvent createEntityStopSoundsEvent(Entity entity) {
        // fadeOut is always false here, so the sounds stop without fading.
        return obtain(EntityStopSoundsEvent.class, entity).setFadeOut(false);
    }

    public static LegendaryQuestDataEvent createLegendaryQuestDataEvent(Entity entity, String dataType) {
        // The count is always 1, one occurrence of dataType per event.
        return obtain(LegendaryQuestDataEvent.class, entity).setDataType(dataType).setCount(1);
    }

    public static NextStageEvent createNextStageEvent() {
        return obtain(NextStageEvent.class);
    }

    public static PauseEntitySoundsEvent createPauseEntitySoundsEvent() {
        return obtain(PauseEntitySoundsEvent.class);
    }

    public static ResumeEntitySoundsEvent createResumeEntitySoundsEvent() {
        return obtain(ResumeEntitySoundsEvent.class);
    }

    public static RuneEvent createRuneEvent(IRune rune, RuneEventType type) {
        return obtain(RuneEvent.class).setRune(rune).setRuneEventType(type);
    }

    public static ShadowFadeEvent createShadowFadeEvent(Entity entity, float alpha, float time) {
        return obtain(ShadowFadeEvent.class, entity).setAlpha(alpha).setTime(time);
    }

    public static ShowEnergyChangeEvent createShowEnergyChangeEvent(Entity entity, float energyChange, CombatSkill skill) {
        return obtain(ShowEnergyChangeEvent.class, entity).setEnergyChange(energyChange).setSkillSource(skill);
    }

    public static ShowEntityDodgeEvent createShowEntityDodgeEvent(Entity entity, CombatSkill skill) {
        return obtain(ShowEntityDodgeEvent.class, entity).setSourceSkill(skill);
    }

    public static ShowEntityHealEvent createShowEntityHealEvent(Entity healer, Entity target, float amount, CombatSkill skill) {
        return obtain(ShowEntityHealEvent.class, healer).setTarget(target).setHealAmount(amount).setSkillSource(skill);
    }

    public static SkillStatusChangeEvent createSkillStatusChangeEvent(Entity entity, CombatSkill skill,
            SkillStatusChangeEvent.SkillStatusChangeType type) {
        // This event gets its entity through its own set method rather than through the
        // source-setting obtain.
        return obtain(SkillStatusChangeEvent.class).set(entity, skill, type);
    }

    /** A particle at a location. */
    public static SpawnParticleEvent createSpawnParticleEvent(Vector3 location, ParticleType type, boolean flipX) {
        return createSpawnParticleEvent(null, null, location, type, flipX, PARTICLE_DURATION_DEFAULT, 1.0f);
    }

    public static SpawnParticleEvent createSpawnParticleEvent(Vector3 location, ParticleType type, boolean flipX, long duration) {
        return createSpawnParticleEvent(null, null, location, type, flipX, duration, 1.0f);
    }

    public static SpawnParticleEvent createSpawnParticleEvent(Vector3 location, ParticleType type, boolean flipX, float duration) {
        // The float duration is truncated toward zero by the cast, so 1.9f arrives as 1.
        return createSpawnParticleEvent(null, null, location, type, flipX, (long) duration, 1.0f);
    }

    /** A particle at a location that runs its own full length, as the callers that pass true ask. */
    public static SpawnParticleEvent createSpawnParticleEvent(Vector3 location, ParticleType type, boolean flipX, boolean fullLength) {
        return createSpawnParticleEvent(null, null, location, type, flipX, PARTICLE_DURATION_DEFAULT, 1.0f);
    }

    /** A particle that follows a bone of the entity. */
    public static SpawnParticleEvent createSpawnParticleEvent(Entity entity, Bone bone, ParticleType type, boolean flipX) {
        return createSpawnParticleEvent(entity, bone, null, type, flipX, PARTICLE_DURATION_DEFAULT, 1.0f);
    }

    public static SpawnParticleEvent createSpawnParticleEvent(Entity entity, Bone bone, ParticleType type, boolean flipX, long duration) {
        return createSpawnParticleEvent(entity, bone, null, type, flipX, duration, 1.0f);
    }

    public static SpawnParticleEvent createSpawnParticleEvent(Entity entity, Bone bone, ParticleType type, boolean flipX, float duration) {
        return createSpawnParticleEvent(entity, bone, null, type, flipX, (long) duration, 1.0f);
    }

    /**
     * The full form: a particle at location when it is given, else following the bone of the
     * entity (or the entity itself when bone is null).
     */
    public static SpawnParticleEvent createSpawnParticleEvent(Entity entity, Bone bone, Vector3 location, ParticleType type,
            boolean flipX, float duration, float scale) {
        // Entity is null in the location-only overloads, and obtain then stores a null source.
        SpawnParticleEvent event = obtain(SpawnParticleEvent.class, entity);
        // Duration arrives as a float and is cast to long here. The default -1 stays -1, and a
        // value from a long overload makes the round trip, so 500 stays 500.
        event.setFollowEntity(entity).setFollowBone(bone).setType(type).setFlipX(flipX).setDuration((long) duration).setScale(scale);
        // The location is copied into a new Vector3, so changing the caller's vector afterwards
        // does not move the particle; a null location leaves it following the entity or its bone.
        event.setSourceLoc(location != null ? new Vector3(location) : null);
        return event;
    }

    public static TempleUpdateEvent createTempleUpdateEvent(Entity entity, float scale, float color) {
        return obtain(TempleUpdateEvent.class, entity).setScale(scale).setColor(color);
    }

    public static TutorialTransitionEvent createTutorialTransitionEvent(IUser<?> user, TutorialTransition transition) {
        // No source entity is set; the user and transition are set one at a time.
        TutorialTransitionEvent event = obtain(TutorialTransitionEvent.class);
        event.setUser(user);
        event.setTransition(transition);
        return event;
    }

    /**
     * A snapshot of the unit's stats; after tells whether it was taken after a stat update.
     */
    public static UnitStatChangeEvent createUnitStatChangeEvent(Unit unit, String message, boolean after) {
        // Builds one line per stat in StatType.UNIT_STATS: the stat, a colon and a space, its
        // value and a newline. An empty stat list yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (StatType type : StatType.UNIT_STATS) {
            sb.append(type).append(": ").append(unit.getStat(type)).append('\n');
        }
        // The unit is the source, and the string is fixed at the time of the call, so it shows the
        // stats before or after a change, as after tells.
        return obtain(UnitStatChangeEvent.class, unit).setMessage(message).setUnitStatString(sb.toString()).setAfterChange(after);
    }

    public static WallClockTickEvent createWallClockTickEvent(long time) {
        // The time is stored as given, and the event has no entity source.
        return obtain(WallClockTickEvent.class).setTime(time);
    }
}
