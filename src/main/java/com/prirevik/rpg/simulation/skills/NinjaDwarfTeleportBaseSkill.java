/*
 * Base for a spin attack skill that picks the enemy with the highest intellect, faces it, can
 * teleport to a position the subclass chooses, and deals damage on a delay while spinning.
 * onActivate queues one or two animations and registers castingEventListener. Each
 * "trigger_effect" animation event either teleports (the first one, when shouldTeleport is set) or
 * calls doDamage, which schedules a DamageTime for each enemy in cast range. onUpdate counts those
 * timers down and hits each target when its timer runs out; onComplete removes the listener and
 * drops hits that have not landed. Subclasses supply the animation names, the teleport position
 * and the teleport decision.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.Iterator;

public abstract class NinjaDwarfTeleportBaseSkill extends CombatSkill {
    private static final float REVOLUTION_SPEED = 1542.8572f;
    protected AnimationState.AnimationStateAdapter castingEventListener;
    /**
     * Counts doDamage calls in the current cast; onActivate resets it, just as it resets
     * eventCount, which counts "trigger_effect" events.
     */
    protected int damageCount;
    protected SkillDamageProvider damageProvider;
    /**
     * Pending hits; each entry is removed in onUpdate once its timer reaches zero, and onComplete
     * clears any that remain.
     */
    protected Array<DamageTime> damageTimes;
    protected int eventCount;
    protected boolean shouldTeleport;
    protected float triggerRange;

    /**
     * One scheduled hit: the target and the milliseconds left before onUpdate damages it.
     */
    class DamageTime {
        public Entity target;
        public long timeTillHit;
        
        public DamageTime(Entity entity, long timeTillHit) {
            this.target = entity;
            this.timeTillHit = timeTillHit;
        }
    }

    public class NinjaDwarfActiveBuff implements IBuff {
        @Override
        public String getBuffName() {
            return "NinjaDwarfActiveBuff";
        }
    }
    
    public NinjaDwarfTeleportBaseSkill() {
        this.damageTimes = new Array<DamageTime>();
        this.eventCount = 0;
        this.damageCount = 0;
        this.shouldTeleport = true;
    }
    
    // Milliseconds until the spin reaches the given angle; the angle is mirrored when facing left
    public static long getTimeTillHit(float f, Direction direction) {
        // Facing left flips the angle and shifts it by half a turn, so the delay is measured from
        // the other side of the spin.
        if(direction == Direction.LEFT) {
            f = 360.0f - f;
            if(f >= 180.0f) {
                f -= 180.0f;
            }
            else {
                f += 180.0f;
            }
        }
        // Example: 30 degrees facing right gives 30 / 1542.8572 * 1000 = 19 ms; facing left it
        // becomes 330, then 150, which gives 97 ms.
        return (long)((f / 1542.8572f) * 1000.0f);
    }
    
    protected void damageEntity(Entity entity) {
        CombatHelper.doDamageToTarget(this.unit, this.damageProvider, entity);
    }
    
    protected void doDamage() {
        // Every enemy within cast range gets its own delay from its angle to the caster, so
        // targets at different angles are hit at different times.
        Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(this.getCastRange()));
        for(int i = 0; i < targets.size; i++) {
            Entity target = (Entity)targets.get(i);
            DamageTime dt = new DamageTime(target, getTimeTillHit(AIHelper.getAngleBetween(this.unit, target), AIHelper.getDirection(this.unit)));
            this.damageTimes.add(dt);
        }
        this.damageCount++;
        // Returns the pooled target array, so targets must not be used after this call.
        TargetingHelper.freeTargets(targets);
    }
    
    protected abstract String getAnimationPart1();
    
    protected abstract String getAnimationPart2();
    
    protected abstract Vector2 getTeleportPosition();
    
    @Override
    protected boolean onActivate() {
        AnimationElement element = this.unit.getAnimationElement();
        if(element == null) {
            return false;
        }
        // A caster carrying the KrakenKingSkill1 target buff is marked with NinjaDwarfActiveBuff,
        // which onDeath removes.
        if(this.unit.hasBuff(KrakenKingSkill1.KrakenKingTargetBuff.class)) {
            this.unit.addBuff(new NinjaDwarfActiveBuff(), this.unit);
        }
        // The listener is registered before the target is chosen.
        element.getAnimState().addListener(this.castingEventListener);
        this.setTarget();
        // With no target the activation fails and no animation or buff is queued.
        if(this.target == null) {
            return false;
        }
        this.setShouldTeleport();
        AIHelper.faceEntity(this.unit, this.target);
        // Part 1 is queued only when teleporting; part 2 is always queued after it.
        if(this.shouldTeleport) {
            this.addAction(ActionPool.createAnimateAction(this.unit, this.getAnimationPart1(), 1, false));
        }
        this.addAction(ActionPool.createAnimateAction(this.unit, this.getAnimationPart2(), 1, false));
        // The SteadfastBuff lasts both animation lengths added together and converted from seconds
        // to milliseconds: for example, 0.8 + 1.2 = 2.0 s gives 2000 ms.
        float duration = element.getAnimationLength(this.getAnimationPart1());
        duration += element.getAnimationLength(this.getAnimationPart2());
        long phys = (long)(duration * 1000.0f);
        this.unit.addBuff(new SteadfastBuff().initDuration(phys), this.unit);
        this.startUpdate();
        // The counters are reset so that the first "trigger_effect" of this cast sees eventCount 0
        // and can take the teleport branch.
        this.damageCount = 0;
        this.eventCount = 0;
        return true;
    }
    
    @Override
    protected void onComplete() {
        super.onComplete();
        AnimationElement element = this.unit.getAnimationElement();
        if(element != null) {
            // Removing the listener stops later animation events on this unit from reaching this
            // skill.
            element.getAnimState().removeListener(this.castingEventListener);
        }
        // Hits still waiting at completion are discarded and never dealt.
        this.damageTimes.clear();
    }
    
    @Override
    public void onDeath() {
        super.onDeath();
        if(this.unit.hasBuff(NinjaDwarfActiveBuff.class)) {
            this.unit.removeBuffs(NinjaDwarfActiveBuff.class);
        }
    }
    
    @Override
    protected void onInitialize() {
        this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // The trigger range is read from the NINJA_DWARF_0 stats for every subclass.
        this.triggerRange = SkillStats.getTriggerRange(SkillType.NINJA_DWARF_0);
        this.castingEventListener = new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                if(event.getData().getName().equals("trigger_effect")) {
                    // Only the first event of a cast can teleport, and only when shouldTeleport is
                    // set; every other event deals damage, and both branches dispatch an
                    // ANIMATION_EVENT status change.
                    if(NinjaDwarfTeleportBaseSkill.this.eventCount == 0 && NinjaDwarfTeleportBaseSkill.this.shouldTeleport) {
                        // This only logs a warning; the teleport still happens.
                        if(!NinjaDwarfTeleportBaseSkill.this.isUpdating()) {
                            CombatSkill.LOG.warn("trigger_effect event listener for " + NinjaDwarfTeleportBaseSkill.this.skill + " was invoked but the skill is not updating. Listener may have not been removed");
                        }
                        NinjaDwarfTeleportBaseSkill.this.teleport();
                        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(NinjaDwarfTeleportBaseSkill.this.unit, NinjaDwarfTeleportBaseSkill.this, SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
                    }
                    else {
                        NinjaDwarfTeleportBaseSkill.this.doDamage();
                        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(NinjaDwarfTeleportBaseSkill.this.unit, NinjaDwarfTeleportBaseSkill.this, SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
                    }
                    NinjaDwarfTeleportBaseSkill.this.eventCount++;
                }
            }
        };
    }
    
    @Override
    protected void onUpdate(long delta) {
        super.onUpdate(delta);
        // Iterating backwards lets removeIndex drop entries without skipping the next one.
        for(int i = this.damageTimes.size - 1; i >= 0; i--) {
            DamageTime time = (DamageTime)this.damageTimes.get(i);
            time.timeTillHit -= delta;
            // Fires at zero or below, so a large delta still lands the hit, and removing the entry
            // keeps it from landing twice.
            if(time.timeTillHit <= 0) {
                this.damageEntity(time.target);
                this.damageTimes.removeIndex(i);
            }
        }
    }
    
    protected abstract void setShouldTeleport();
    
    protected void setTarget() {
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit);
        float intellect = 0.0f;
        Iterator<Unit> iterator = enemies.iterator();
        while(iterator.hasNext()) {
            Unit enemy = iterator.next();
            // The comparison is strict, so ties keep the earliest enemy, and an enemy with
            // intellect 0 or less is never picked; if none qualifies, target is left as it was.
            if(enemy.getStat(StatType.INTELLECT) > intellect) {
                this.target = enemy;
                intellect = enemy.getStat(StatType.INTELLECT);
            }
        }
        TempVars.free(enemies);
    }
    
    protected void teleport() {
        if(this.target == null) {
            return;
        }
        Vector2 pos = this.getTeleportPosition();
        this.unit.setPosition(pos.x, pos.y);
        // The vector goes back to the TempVars pool, so getTeleportPosition must hand out one
        // taken from that pool.
        TempVars.free(pos);
        // The caster faces the target again because moving can change which side the target is on.
        AIHelper.faceEntity(this.unit, this.target);
    }
}
