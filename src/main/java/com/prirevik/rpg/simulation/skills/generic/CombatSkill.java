package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongArray;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDisableActiveSkillBuff;
import com.prirevik.rpg.game.buff.ISkillActivationAwareBuff;
import com.prirevik.rpg.game.buff.ISkillActivationControlBuff;
import com.prirevik.rpg.game.buff.IStunBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroBattleData;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.SimAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of every skill a unit uses in combat. A skill is created by CombatSkillHelper, given
 * its data, then initialized for a unit, a skill type and a level. Each tick the unit calls
 * update: the skill's own cooldown counts down, and while the skill runs (between activate and
 * completion) onUpdate is called until shouldStillUpdate reports false. By default a running skill
 * lasts as long as the actions it queued on its unit through addAction.
 */
public abstract class CombatSkill {
    protected static final Log LOG = LogFactory.getLog(CombatSkill.class);

    /** The unit that owns this skill. */
    protected Unit unit;
    /** The unit's scene, set on initialize. */
    protected IScene scene;
    /** The type of this skill. */
    protected SkillType skill;
    /** The skill level given on initialize. */
    protected int level;
    /** The skill's current target, if it uses one. */
    protected Unit target;
    /** Time left, in ms, before the skill can be activated again. */
    protected long cooldown;
    /** How many times the skill was activated. */
    protected int activations;

    /**
     * True from startUpdate until completion or cancel. canActivate refuses while it is set, so a
     * running skill cannot start again.
     */
    private boolean updating;
    /**
     * Only update's completion path raises this; cancel does not.
     */
    private int completions;
    private long lastPlayedAudio = -1;
    private boolean autoCast = true;
    /**
     * Lets the AI use an active skill once even with autoCast off. Every activation clears it.
     */
    private boolean castWhenReady;
    /** The ids of the actions this run queued through addAction. */
    protected final LongArray skillActions = new LongArray();

    /**
     * Starts the skill if it can be started. A skill that starts gets its cooldown, takes its
     * unit's energy when it is the active skill, gives it the skill's energy gain, and reports
     * ACTIVATED.
     */
    public boolean activate() {
        // Cleared before onActivate so addAction calls made while starting record only this run's
        // actions. The ids stay cleared even when the skill does not start.
        this.skillActions.clear();
        // A skill that does not start gets no cooldown, spends no energy, gains none, sends no
        // event and does not count as an activation.
        if (!onActivate()) {
            return false;
        }
        // Buffs that watch activations (for example a debuff that punishes a cast) see it now.
        Array<ISkillActivationAwareBuff> aware = this.unit.getBuffs(ISkillActivationAwareBuff.class);
        for (int i = 0; i < aware.size; ++i) {
            aware.get(i).onSkillActivation(this.unit, this);
        }
        // The buff list is handed back through TempVars.free once read, so it must not be kept
        // past this point.
        TempVars.free(aware);
        ++this.activations;
        this.castWhenReady = false;
        // The cooldown is set before the energy change and the event, so their listeners already
        // see the skill on cooldown.
        this.cooldown = getReducedCooldown();
        if (isActive()) {
            // The energy is spent before the gain below, so the gain is added to what the unit
            // kept rather than lost in the spend.
            reduceEnergy();
        }
        // Each use gives the unit the skill's energy gain (a basic attack fills the active's bar).
        CombatHelper.doEnergyChange(this.unit, this.unit, SkillStats.getEnergyGain(this.skill), false, this);
        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(this.unit, this,
                SkillStatusChangeEvent.SkillStatusChangeType.ACTIVATED));
        return true;
    }

    /** A second press of an active skill while it is running; nothing by default. */
    public void activateSecondary() {
    }

    /** True when the active skill could be used by the player now. */
    public boolean activeAvailable() {
        return isActive() && canActivate();
    }

    /** Queues an action on the unit; the skill keeps running until its actions are done. */
    protected void addAction(SimAction<?> action) {
        // A null action is neither queued nor tracked, so it does not keep the skill running.
        if (action == null) {
            return;
        }
        // The id is recorded before queuing. shouldStillUpdate and cancel find the skill's actions
        // by these ids.
        this.skillActions.add(action.getId());
        this.unit.addSimAction(action);
    }

    /** Runs an action beside the unit's queue; the skill does not wait for it. */
    protected void addParallelAction(SimAction<?> action) {
        if (action != null) {
            this.unit.addParallelSimAction(action);
        }
    }

    /**
     * Parallel actions are never tracked in skillActions, clearable or not, so the skill's run
     * does not wait for them.
     */
    protected void addParallelAction(SimAction<?> action, boolean clearable) {
        if (action != null) {
            this.unit.addParallelSimAction(action, clearable);
        }
    }

    /** Picks the skill's target, keeping a living one it already has. */
    protected void acquireTarget() {
        acquireTarget(false);
    }

    /**
     * Picks the skill's target: by default the closest enemy in front of the unit. Without
     * override a living target the skill already has is kept.
     */
    protected void acquireTarget(boolean override) {
        // A target at 0 HP or below is replaced even without override.
        if (!override && this.target != null && this.target.getHP() > 0) {
            return;
        }
        // Leaves the target null when no enemy is found.
        this.target = TargetingHelper.getSingleEnemyTarget(this.unit, PositionTargetReducers.CLOSEST_IN_FRONT);
    }

    /**
     * Whether an enemy is within the skill's trigger range (its cast range when it has none); a
     * skill with neither range has no limit.
     */
    public boolean areTargetsInRange() {
        // A positive trigger range wins. For example, with trigger range 0 and cast range 300,
        // enemies within 300 count.
        float range = getTriggerRange() > 0 ? getTriggerRange() : getCastRange();
        if (range <= 0) {
            return true;
        }
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(range));
        boolean inRange = enemies.size > 0;
        // The list goes back through freeTargets, so its size is read before the call.
        TargetingHelper.freeTargets(enemies);
        return inRange;
    }

    /** Adds a buff to the unit itself, with the unit as its source. */
    protected void addSelfBuff(IBuff buff) {
        this.unit.addBuff(buff, this.unit);
    }

    /**
     * Cheap checks run first. The target pick below has a side effect: a call to canActivate may
     * change target even when it then returns false.
     */
    public boolean canActivate() {
        if (this.unit == null || this.updating || this.cooldown > 0) {
            return false;
        }
        if (this.unit.getHP() <= 0.0f || hasStunBuffs(this.unit) || !isUnitInPlayableBounds(this.unit)) {
            return false;
        }
        // A control buff answering false keeps every skill of its holder from starting.
        Array<ISkillActivationControlBuff> controls = this.unit.getBuffs(ISkillActivationControlBuff.class);
        boolean allowed = true;
        // The loop stops at the first buff that answers false, so later buffs are not asked.
        for (int i = 0; i < controls.size && allowed; ++i) {
            allowed = controls.get(i).onSkillActivate(this.unit, this);
        }
        TempVars.free(controls);
        if (!allowed) {
            return false;
        }
        if (shouldAutoTarget()) {
            acquireTarget();
        }
        if (!isTargetAvailable()) {
            return false;
        }
        // The checks for the active skill come last. Energy is the final condition, after the
        // disabling buff and the bounds of all enemies.
        if (isActive()) {
            if (this.unit.hasBuff(IDisableActiveSkillBuff.class)) {
                return false;
            }
            if (shouldCheckIfAllTargetsInBound() && !allEnemiesInBounds()) {
                return false;
            }
            return energyBaselineCheck();
        }
        return true;
    }

    private boolean allEnemiesInBounds() {
        // With no enemies at all this is true.
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit);
        boolean inBounds = true;
        for (int i = 0; i < enemies.size && inBounds; ++i) {
            inBounds = isUnitInPlayableBounds(enemies.get(i));
        }
        TargetingHelper.freeTargets(enemies);
        return inBounds;
    }

    /** Whether damage of this skill can be dodged. */
    public boolean canBeDodged() {
        return true;
    }

    /** Stops the skill while it runs: its actions are cleared and CANCELLED is reported. */
    public void cancel() {
        // Cancelling a skill that is not running does nothing and sends no event.
        if (!this.updating) {
            return;
        }
        // onCancel runs before the actions are cleared and before updating drops. onComplete then
        // runs with updating already false, and completions stays unchanged.
        onCancel();
        for (int i = 0; i < this.skillActions.size; ++i) {
            this.unit.clearAction(this.skillActions.get(i), true);
        }
        this.skillActions.clear();
        this.updating = false;
        onComplete();
        EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(this.unit, this,
                SkillStatusChangeEvent.SkillStatusChangeType.CANCELLED));
    }

    public void clearCooldown() {
        this.cooldown = 0;
    }

    /** An active skill needs full energy. */
    public boolean energyBaselineCheck() {
        return this.unit.getEnergy() >= this.unit.getMaxEnergy();
    }

    /** How many times the skill ran to its end (cancelled runs do not count). */
    public int getCompletions() {
        return this.completions;
    }

    /** A value a skill's sounds keep between hits (for example which of two sounds played last); -1 before any. */
    public long getLastPlayedAudio() {
        return this.lastPlayedAudio;
    }

    public float getCastRange() {
        return SkillStats.getCastRange(this.skill);
    }

    public long getCooldown() {
        return SkillStats.getCooldown(this.skill);
    }

    public long getCurrentCooldown() {
        return this.cooldown;
    }

    public DamageSource.DamageSubType getDamageSubType() {
        return SkillStats.getDamageSubType(this.skill);
    }

    public DamageSource.DamageSourceType getDamageType() {
        return SkillStats.getDamageType(this.skill);
    }

    /** How long the skill's effects last, in ms. */
    public long getEffectDuration() {
        // The cast drops any fraction; for example, 1500.7 becomes 1500 ms.
        return (long) SkillStats.getEffectDuration(this.skill, this.unit.getData());
    }

    public float getEffectiveLevel() {
        return SkillStats.getEffectiveLevel(this.skill, (float) getSkillLevel());
    }

    public Unit getHero() {
        return this.unit;
    }

    public long getInitialCooldown() {
        return SkillStats.getInitalCooldown(this.skill);
    }

    public float getMiscRange() {
        return SkillStats.getMiscRange(this.skill);
    }

    public ProjectileType getProjectileType() {
        return SkillStats.getProjectileType(this.skill);
    }

    public int getSkillLevel() {
        return this.level;
    }

    public SkillType getSkillType() {
        return this.skill;
    }

    public float getSplashRange() {
        return SkillStats.getSplashRange(this.skill);
    }

    public Unit getTarget() {
        return this.target;
    }

    public float getTriggerRange() {
        return SkillStats.getTriggerRange(this.skill);
    }

    public float getW() {
        return SkillStats.getW(this);
    }

    public float getX() {
        return SkillStats.getX(this);
    }

    public float getY() {
        return SkillStats.getY(this);
    }

    public float getZ() {
        return SkillStats.getZ(this);
    }

    /**
     * The cooldown starts at the initial cooldown, so a skill may be unavailable when the fight
     * starts. onInitialize runs last so that overrides see the unit, type and level.
     */
    public void initialize(Unit unit, SkillType skill, int level) {
        this.unit = unit;
        this.scene = unit.getScene();
        this.skill = skill;
        this.level = level;
        this.cooldown = getInitialCooldown();
        onInitialize();
    }

    public boolean isActive() {
        return SkillStats.isActive(this.skill);
    }

    public boolean isAutoCast() {
        return this.autoCast;
    }

    /** Whether the entity is stunned, which keeps the skill from starting. */
    protected boolean hasStunBuffs(Entity entity) {
        return entity.hasBuff(IStunBuff.class);
    }

    /** Whether the entity is inside the playable area of the battlefield. */
    protected boolean isUnitInPlayableBounds(Entity entity) {
        return AIHelper.isInBounds(entity.getPosition());
    }

    /** Whether the skill has something to use itself on; by default an enemy in range. */
    protected boolean isTargetAvailable() {
        return areTargetsInRange();
    }

    public boolean isUpdating() {
        return this.updating;
    }

    /** Called when the skill is cancelled, before it completes. */
    protected void onCancel() {
    }

    /** Starts the skill; false when it cannot start. */
    protected boolean onActivate() {
        // A subclass that does not override this never starts.
        return false;
    }

    /** Called when the skill stops running, whether it finished or was cancelled. */
    protected void onComplete() {
    }

    /** Called for each skill of a unit when the unit dies. */
    public void onDeath() {
    }

    /** Called at the end of a stage of a battle. */
    public void onEndStage() {
    }

    /** Called once all units of both teams are in the scene. */
    public void onFinalInit() {
    }

    protected void onInitialize() {
    }

    /** Called once every skill of the unit is initialized. */
    public void onPostInitialize() {
    }

    /** Called when the skill is taken from its unit. */
    public void onRemove() {
    }

    /** Called once the unit's team is set up. */
    public void onTeamInit() {
    }

    /** Called every tick while the skill runs. */
    protected void onUpdate(long delta) {
    }

    /**
     * Spends the unit's energy after an active skill is used; its ENERGY_CONSUMPTION_REDUCTION (a
     * fraction) is the share of its max energy that it keeps.
     */
    public void reduceEnergy() {
        // The stat is clamped to 0..1, and energy above max is cut first. For example, energy
        // 1200, max 1000 and a stat of 0.2 leave 200.
        float kept = Math.min(1.0f, Math.max(0.0f, this.unit.getStat(StatType.ENERGY_CONSUMPTION_REDUCTION)));
        this.unit.setEnergy(Math.min(this.unit.getEnergy(), this.unit.getMaxEnergy()) * kept);
    }

    /**
     * The cooldown less the unit's COOLDOWN_REDUCTION (a fraction), which basic attacks and
     * cooldowns of -1 do not take.
     */
    private long getReducedCooldown() {
        long cooldown = getCooldown();
        // A cooldown of 0 or below, and the cooldown of a basic attack, is returned unchanged.
        if (cooldown <= 0 || SkillStats.getCategory(this.skill) == SkillCategory.AUTO_ATTACK) {
            return cooldown;
        }
        // For example, 10000 ms with COOLDOWN_REDUCTION 0.25 gives 7500 ms. The product is
        // truncated to whole ms.
        return (long) (cooldown * (1.0f - this.unit.getStat(StatType.COOLDOWN_REDUCTION)));
    }

    /** Takes back what a skill kept between battles of a mode. */
    public void restorePersistentState(HeroBattleData battleData) {
    }

    /** Keeps what a skill carries between battles of a mode. */
    public void savePersistentState(HeroBattleData battleData) {
    }

    public void setAutoCast(boolean autoCast) {
        this.autoCast = autoCast;
    }

    public void setLastPlayedAudio(long lastPlayedAudio) {
        this.lastPlayedAudio = lastPlayedAudio;
    }

    public void setCastWhenReady(boolean castWhenReady) {
        this.castWhenReady = castWhenReady;
    }

    /**
     * Takes the value as given. A value of 0 or below counts as ready, because update only counts
     * down positive values.
     */
    public void setCurrentCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    /** Takes the skill's data object from CombatSkillHelper; ignored by default. */
    protected void setData(Object o) {
    }

    /**
     * Picks the target with the reducer among the enemies in cast range. Returns false when there
     * is none.
     */
    protected boolean setTarget(TargetingHelper.TargetReducer reducer) {
        float range = getCastRange();
        // With a cast range of 0 or below, any enemy may be picked.
        if (range > 0) {
            this.target = TargetingHelper.getSingleEnemyTarget(this.unit, reducer,
                    RadiusTargetTest.create(range));
        } else {
            this.target = TargetingHelper.getSingleEnemyTarget(this.unit, reducer);
        }
        return this.target != null;
    }

    /**
     * Whether an active skill waits until every enemy is inside the playable area before it can be
     * used.
     */
    protected boolean shouldCheckIfAllTargetsInBound() {
        return true;
    }

    /** Whether canActivate picks the target itself (through acquireTarget). */
    protected boolean shouldAutoTarget() {
        return true;
    }

    /** Sets the skill's target (for example one the player picked). */
    public void setTarget(Unit target) {
        this.target = target;
    }

    /** Whether the AI may use this skill by itself once it can activate. */
    public boolean shouldAutoActivate() {
        // Skills that are not active are always left to the AI. An active one needs autoCast or a
        // pending castWhenReady.
        return !isActive() || this.autoCast || this.castWhenReady;
    }

    /** By default a skill runs while any action it queued is still on its unit. */
    protected boolean shouldStillUpdate() {
        // With no tracked actions this is false, so a skill that queued nothing completes on the
        // first update after startUpdate unless a subclass overrides this.
        for (int i = 0; i < this.skillActions.size; ++i) {
            if (this.unit.hasAction(this.skillActions.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** Marks the skill as running, so that update calls onUpdate. */
    protected void startUpdate() {
        // activate never sets this flag. Without this call, update never calls onUpdate or reports
        // COMPLETED for the run.
        this.updating = true;
    }

    public void update(long delta) {
        // The unit may join its scene after its skills were made.
        this.scene = this.unit.getScene();
        // The cooldown counts down while the skill runs too.
        if (this.cooldown > 0) {
            this.cooldown = Math.max(0, this.cooldown - delta);
        }
        if (this.updating) {
            onUpdate(delta);
            // onUpdate may have cancelled the skill, which already called onComplete. Checking
            // updating again keeps a cancelled run from also completing.
            if (this.updating && !shouldStillUpdate()) {
                this.updating = false;
                // The ids are cleared before onComplete, so onComplete sees no actions of the
                // finished run.
                this.skillActions.clear();
                ++this.completions;
                onComplete();
                EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(this.unit, this,
                        SkillStatusChangeEvent.SkillStatusChangeType.COMPLETED));
            }
        }
    }

    /** Carries state over from the skill of the same type the unit had in the previous stage. */
    public void updateFromPreviousStage(CombatSkill previous) {
        // Level, target, completions, castWhenReady and the audio value are not carried over. The
        // cooldown is copied as it was, without reduction.
        this.cooldown = previous.cooldown;
        this.activations = previous.activations;
        this.autoCast = previous.autoCast;
    }

    /** Called after the unit's stats were rebuilt. */
    public void updateLevel() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + this.skill + "]";
    }
}
