/*
 * Runs the banshee's channelled scream, which lasts until the caster runs out of energy, is
 * disabled, is cancelled or the stage ends. Activation spends 100 energy, faces the closest enemy
 * (or a random combat target), and queues a start animation, a runnable that starts the scream,
 * and an endless loop animation. It also registers a death listener that grants X energy whenever
 * a unit on the target's team dies while the scream is active. startScreaming puts a heal block on
 * enemies and screaming and energy-block buffs on the caster, then spawns a breath particle after
 * 0.125 seconds. The shared fields isScreaming, canManuallyCancel and breathEntity tie that
 * delayed spawn, the per-update repositioning and stopScreaming's full teardown together.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.CharmedBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDeathAwareBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IDisableBuff;
import com.prirevik.rpg.game.buff.IDrainBar;
import com.prirevik.rpg.game.buff.IImmovable;
import com.prirevik.rpg.game.buff.IInvincible;
import com.prirevik.rpg.game.buff.IOnHealedBuff;
import com.prirevik.rpg.game.buff.IOnLifeSteal;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.IOtherBuffRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IPreEnergyChange;
import com.prirevik.rpg.game.buff.ISteadfast;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.event.EntityDeathEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

import java.util.Iterator;

public class BansheeSkill1 extends CombatSkill {
    /**
     * Wrapped in an action so that startScreaming runs after the start animation in the skill's
     * queue, not during onActivate.
     */
    private final Runnable addDebuffs = new Runnable() {
        public void run() {
            BansheeSkill1.this.startScreaming();
        }
    };
    /**
     * Null until the delayed callback spawns it and again after stopScreaming; while it is
     * non-null, the screaming buff moves it with the caster on every update.
     */
    private EnvEntity breathEntity;
    /**
     * Starts true and is set to false in onActivate; canFreeze reports it.
     */
    private boolean canFreeze = true;
    /**
     * False from the start of the scream until the breath entity exists, so activateSecondary
     * cannot cancel during the first 0.125 seconds.
     */
    private boolean canManuallyCancel;
    /**
     * Uses damage function Y; it heals the caster when a heal-blocked enemy dies to a killing
     * blow.
     */
    private final IDamageProvider healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.Y);
    /**
     * Checked by the delayed callback, so a scream stopped within the 0.125-second pause never
     * spawns a breath entity.
     */
    private boolean isScreaming;
    private EventListener<EntityDeathEvent> listener;
    /**
     * Built from the listener class name, the event name and the unit, so each caster registers
     * under its own key.
     */
    private String listenerID;

    /**
     * Placed on each enemy while the scream lasts: heals and lifesteal on the holder restore 0,
     * and a killing blow on the holder heals the banshee's unit, with the attacker passed as the
     * healer.
     */
    class BansheeHealBlockDebuff extends SimpleDurationBuff implements IDeathAwareBuff, IDebuff, IOnHealedBuff, IOnLifeSteal {
        private BansheeHealBlockDebuff() {
        }

        public void onDeath(Entity finalAttacker, boolean wasKillingBlow) {
            if (wasKillingBlow) {
                CombatHelper.doHeal(finalAttacker, BansheeSkill1.this.unit, BansheeSkill1.this.healProvider, BansheeSkill1.this);
            }
        }

        public float onLifeSteal(Entity stealer, Entity victim, float healing) {
            return 0.0f;
        }

        public float onHeal(Entity healer, Entity target, DamageSource healSource, float healing) {
            return 0.0f;
        }
    }

    /**
     * Put on the caster: it keeps the caster immovable, invincible and steadfast, ticks once per
     * effect-duration interval, drains energy, and ends the scream if the caster is disabled,
     * possessed or released from charm.
     */
    public class BansheeScreamingBuff extends SimpleIntervalBuff implements IDrainBar, IImmovable, IInvincible, IOtherBuffAddAwareBuff, IOtherBuffRemoveAwareBuff, ISteadfast, IUpdateAwareBuff {
        public BansheeScreamingBuff() {
            initTickInterval((int) BansheeSkill1.this.getEffectDuration());
        }

        /**
         * Worked example with W = 20: at 30 energy, 30 - 20 = 10 > 0, so 20 is drained, leaving
         * 10; on the next tick 10 - 20 <= 0, so energy is set to 0 and the scream ends instead of
         * going negative.
         */
        protected void doTick(Entity target) {
            float energyDrain = BansheeSkill1.this.getW();
            if (BansheeSkill1.this.unit.getEnergy() - energyDrain <= 0.0f) {
                target.setEnergy(0.0f);
                target.removeBuff(this);
                BansheeSkill1.this.stopScreaming();
                return;
            }
            CombatHelper.doEnergyChange(target, target, -energyDrain, false);
        }

        public IBuff makeInstance() {
            return new BansheeScreamingBuff();
        }

        /**
         * Adding any disabling buff or a spectral dragon possession to the caster removes this
         * buff and tears the scream down at once.
         */
        public boolean onOtherBuffAdd(Entity entity, Entity buffSource, IBuff buff) {
            if ((buff instanceof IDisableBuff) || (buff instanceof SpectralDragonSkill1.SpectralDragonPosession)) {
                entity.removeBuff(this);
                BansheeSkill1.this.stopScreaming();
            }
            return false;
        }

        /**
         * Losing a charm or a possession also ends the scream, since either one would have changed
         * whose side the scream serves.
         */
        public void onOtherBuffRemove(Entity entity, IBuff buff) {
            if ((buff instanceof CharmedBuff) || (buff instanceof SpectralDragonSkill1.SpectralDragonPosession)) {
                entity.removeBuff(this);
                BansheeSkill1.this.stopScreaming();
            }
        }

        /**
         * super.update runs first so ticking happens; then the breath is moved to the caster's
         * adjusted launch position and yaw.
         */
        public void update(Entity target, long delta) {
            super.update(target, delta);
            if (BansheeSkill1.this.breathEntity != null) {
                BansheeSkill1.this.breathEntity.setPosition(BansheeSkill1.this.unit.getPosition());
                ProjectileHelper.adjustLaunchPosition(BansheeSkill1.this.unit, ProjectileType.BANSHEE_1, BansheeSkill1.this.breathEntity.getPosition());
                BansheeSkill1.this.breathEntity.setYaw(BansheeSkill1.this.unit.getYaw());
            }
        }
    }

    // Blocks energy changes coming from an entity of another team.
    class BlockEnergyDamage implements IPreEnergyChange {
        private BlockEnergyDamage() {
        }

        public String getBuffName() {
            return getClass().getSimpleName();
        }

        /**
         * A null source or victim, or one on the victim's own team, yields true; an enemy source
         * yields false.
         */
        public boolean onPreEnergyChange(Entity source, Entity victim, float amount, CombatSkill skill) {
            return (source == null || victim == null || source.getTeam() == victim.getTeam()) ? true : false;
        }
    }

    private static final String ANIM_SKILL1_END = "skill1_end";
    private static final String ANIM_SKILL1_LOOP = "skill1_loop";
    private static final String ANIM_SKILL1_START = "skill1_start";
    private static final int ACTIVATION_ENERGY = 100;

    protected void acquireTarget() {
    }

    protected void onInitialize() {
    }

    /**
     * Clears canManuallyCancel first so a secondary activation cannot cancel until the breath has
     * spawned below.
     */
    private void startScreaming() {
        this.isScreaming = true;
        this.canManuallyCancel = false;
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit, null);
        Iterator iterator = enemies.iterator();
        while (iterator.hasNext()) {
            Unit enemy = (Unit) iterator.next();
            // Every enemy returned at this moment gets its own heal-block instance; stopScreaming
            // removes them by class.
            enemy.addBuff(new BansheeHealBlockDebuff(), enemy);
        }
        this.unit.addBuff(new BansheeScreamingBuff(), this.unit);
        this.unit.addBuff(new BlockEnergyDamage(), this.unit);
        // A 0.125-second pause, then the callback, run through addParallelSimAction instead of the
        // skill's action queue, which is occupied by the endless loop animation.
        Timeline delay = Timeline.createSequence();
        delay.pushPause(0.125f);
        // Spawn the breath effect after a short delay, unless the scream has already been stopped.
        delay.push(Tween.call(new TweenCallback() {
            public void onEvent(int type, BaseTween<?> source) {
                if (BansheeSkill1.this.isScreaming) {
                    BansheeSkill1.this.breathEntity = new EnvEntity(ParticleType.HeroBanshee_skill1);
                    BansheeSkill1.this.breathEntity.setPosition(BansheeSkill1.this.unit.getPosition());
                    ProjectileHelper.adjustLaunchPosition(BansheeSkill1.this.unit, ProjectileType.BANSHEE_1, BansheeSkill1.this.breathEntity.getPosition());
                    BansheeSkill1.this.breathEntity.setYaw(BansheeSkill1.this.unit.getYaw());
                    BansheeSkill1.this.unit.getScene().addEnvEntity(BansheeSkill1.this.breathEntity);
                    // Manual cancel is enabled only here, once there is a breath entity for
                    // stopScreaming to remove.
                    BansheeSkill1.this.canManuallyCancel = true;
                }
            }
        }));
        this.unit.addParallelSimAction(ActionPool.createTweenAction(this.unit, delay).setUpdateAnimElement(false));
    }

    public void activateSecondary() {
        // Both flags are needed: the scream must be running and its breath must already have
        // spawned.
        if (this.isScreaming && this.canManuallyCancel) {
            stopScreaming();
        }
    }

    public boolean canFreeze() {
        return this.canFreeze;
    }

    /**
     * True only while energy is under 500; for example, 499.9 gives true and 500 gives false.
     */
    public boolean energyBaselineCheck() {
        if (this.unit.getEnergy() < 500.0f) {
            return true;
        }
        return false;
    }

    protected boolean onActivate() {
        // Cleared before anything else, so canFreeze reports false from activation on.
        this.canFreeze = false;
        CombatHelper.doEnergyChange(this.unit, this.unit, -100.0f, true);
        addAction(ActionPool.createAnimateAction(this.unit, ANIM_SKILL1_START, 1, false));
        addAction(ActionPool.createRunnableAction(this.unit, this.addDebuffs));
        // Long.MAX_VALUE keeps the loop playing until stopScreaming clears the unit's actions and
        // the skill's queue.
        addAction(ActionPool.createAnimateForDurationAction(this.unit, ANIM_SKILL1_LOOP, Long.MAX_VALUE));
        // Closest enemy first, falling back to a random combat target; the listener below compares
        // against this target's team.
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, PositionTargetReducers.CLOSEST_TO_SOURCE);
        if (this.target == null) {
            this.target = TargetingHelper.getRandomCombatTarget(this.unit);
        }
        AIHelper.faceEntity(this.unit, this.target);
        this.listener = new EventListener<EntityDeathEvent>() {
            public void onEvent(EntityDeathEvent e) {
                Entity source = e.getSource();
                // Grants X energy only when the dead entity is a Unit on the target's team and the
                // caster still carries the screaming buff, so deaths after the scream ends give
                // nothing.
                if (source.getTeam() == BansheeSkill1.this.target.getTeam() && (source instanceof Unit) && BansheeSkill1.this.unit.hasBuff(BansheeScreamingBuff.class)) {
                    CombatHelper.doEnergyChange(BansheeSkill1.this.unit, BansheeSkill1.this.unit, BansheeSkill1.this.getX(), true);
                }
            }
        };
        this.listenerID = this.listener.getClass().getName() + ":" + EntityDeathEvent.class.getSimpleName() + this.unit;
        EventHelper.addEventListener(this.listenerID, EntityDeathEvent.class, this.listener);
        // Once updating has started, reduceEnergy skips the base energy reduction, so the scream's
        // drain comes only from the screaming buff.
        startUpdate();
        return true;
    }

    /**
     * Cancelling the skill and ending the stage both run the same teardown as a manual stop.
     */
    protected void onCancel() {
        stopScreaming();
    }

    public void onEndStage() {
        stopScreaming();
    }

    public void reduceEnergy() {
        if (!isUpdating()) {
            super.reduceEnergy();
        }
    }

    /**
     * isScreaming is not checked here, so every caller, including repeated ones, runs the whole
     * teardown.
     */
    protected void stopScreaming() {
        this.isScreaming = false;
        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(this.unit);
        Iterator iterator = targets.iterator();
        while (iterator.hasNext()) {
            ((Unit) iterator.next()).removeBuffs(BansheeHealBlockDebuff.class);
        }
        // The enemy array is released once the heal blocks have been stripped.
        TargetingHelper.freeTargets(targets);
        this.unit.removeBuffs(BlockEnergyDamage.class);
        this.unit.removeBuffs(BansheeScreamingBuff.class);
        // Clearing the unit's sim actions and emptying skillActions drops the endless loop before
        // the end animation is queued; without this the end animation would wait behind the loop
        // forever.
        this.unit.clearSimActions(false);
        this.skillActions.size = 0;
        this.unit.addSimAction(ActionPool.createAnimateAction(this.unit, ANIM_SKILL1_END, 1, false));
        if (this.breathEntity != null) {
            // The breath's own actions are cleared so that its remove action runs next; nulling
            // the field stops the screaming buff's update from moving it.
            this.breathEntity.clearSimActions(true);
            this.breathEntity.addSimAction(ActionPool.createRemoveAction(this.breathEntity));
            this.breathEntity = null;
        }
    }
}
