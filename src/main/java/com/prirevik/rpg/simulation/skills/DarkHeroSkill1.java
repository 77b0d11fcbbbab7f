/*
 * Runs a channelled charge skill. Activation queues start, loop and end animations and gives the
 * unit SteadfastBuff and a DarkHeroCharge buff for the effect duration. When the unit also has
 * DARK_HERO_4, it swaps in that skill's buffs along the way. The charge ends through the secondary
 * activation, a charm buff, death, the animation's "trigger_effect" event or completion.
 * activateSecondary, removeCharge and onComplete each set damageScalar from the elapsed share of
 * the charge while its buff is present, and the shot fired by onCast is scaled by it.
 * wasCastOrCancelled keeps onComplete from firing again once a shot or a cancel has happened.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.ICharmed;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.BaseOnHit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RunnableAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.HPTargetReducers;

public class DarkHeroSkill1 extends CombatSkill {

    /**
     * Used both as the tick interval of the DARK_HERO_4 buff added after the loop and as the
     * skills cooldown set after each shot.
     */
    private static final int SKILL4_TICK_INTERVAL = 1500;

    private static final String SKILL1START = "skill1_start";
    private static final String SKILL1LOOP = "skill1_loop";
    private static final String SKILL1END = "skill1_end";

    private SkillDamageProvider damageProvider;
    private AnimationStateAdapter castingEventListener;

    private BaseProjectileEffect effect;

    /**
     * Reset on activation and set once a shot is fired or a charm cancels the charge; onComplete
     * fires only while it is still false.
     */
    private boolean wasCastOrCancelled;
    /**
     * Elapsed charge time over the effect duration; startCharging sets it to 1, and the damage
     * provider multiplies the shot's damage by it.
     */
    private float damageScalar;

    @Override
    public void activateSecondary() {
        super.activateSecondary();
        // Acts only while the charge buff is present; otherwise only the base call runs.
        DarkHeroCharge chargeBuff = unit.getBuff(DarkHeroCharge.class);
        if (chargeBuff != null) {
            long curDuration = (long)SkillStats.getEffectDuration(skill, unit.getData());
            long timeLeft = chargeBuff.getTimeLeft();
            // Example: an effect duration of 4000 ms with 1000 ms left gives (4000 - 1000) / 4000
            // = 0.75.
            damageScalar = (float)(curDuration - timeLeft) / (float)curDuration;

            unit.clearSimActions(false);
            EventHelper.dispatchEvent(EventPool.createEntityStopSoundsEvent(unit));

            // Play the end animation and remove the charge buff
            addAction(ActionPool.createAnimateAction(unit, SKILL1END, 1, false));
            // wasCastOrCancelled stays false here, so the shot comes from the end animation's
            // trigger event or from onComplete.
            chargeBuff.forceExpire();
            unit.removeBuff(chargeBuff);
        }
    }

    /**
     * Ends the charge early with the scalar reached so far: death passes true to fire now, while a
     * charm passes false to drop the shot and mark it cancelled so onComplete won't fire. Does
     * nothing once the charge buff is gone.
     */
    private void removeCharge(boolean castSkill) {
        DarkHeroCharge chargeBuff = unit.getBuff(DarkHeroCharge.class);
        if (chargeBuff != null) {
            long curDuration = (long)SkillStats.getEffectDuration(skill, unit.getData());
            long timeLeft = chargeBuff.getTimeLeft();
            damageScalar = (float)(curDuration - timeLeft) / (float)curDuration;

            unit.clearSimActions(false);

            // Stop the unit's sounds
            EventHelper.dispatchEvent(EventPool.createEntityStopSoundsEvent(unit));

            if (castSkill) {
                onCast();
            } else {
                wasCastOrCancelled = true;
                // No onCast runs on this path, so SteadfastBuff is removed here instead.
                unit.removeBuffs(SteadfastBuff.class);
            }

            // Clean Up
            chargeBuff.forceExpire();
            unit.removeBuff(chargeBuff);
        }
    }

    @Override
    protected boolean onActivate() {
        wasCastOrCancelled = false;

        long skillDuration = SkillStats.getDuration(skill);
        long effectDuration = getEffectDuration();

        if (effectDuration > skillDuration) {
            return false;
        }

        // animations
        AnimationElement el = unit.getAnimationElement();
        if (el == null) {
            return false;
        }

        // Start animation length in milliseconds, subtracted from the loop so that start plus loop
        // together span the effect duration.
        long animationDuration = (long)(el.getAnimationLength(SKILL1START) * 1000);

        // Fires the shot on the "trigger_effect" animation event; onComplete detaches it again.
        el.getAnimState().addListener(castingEventListener);

        addAction(ActionPool.createAnimateAction(unit, SKILL1START, 1, false));

        // Runs after the start animation: replaces any DARK_HERO_4 damage cut buff with a fresh
        // one, so its absorb amount starts full at the skill's X.
        RunnableAction addDamageAction = ActionPool.createRunnableAction(unit, new Runnable() {
            @Override
            public void run() {
                CombatSkill dhs4 = unit.getCombatSkill(SkillType.DARK_HERO_4);
                if (dhs4 != null) {
                    if (unit.hasBuff(DarkHeroSkill4.DarkHeroDamageCutBuff.class)) {
                        unit.removeBuff(unit.getBuff(DarkHeroSkill4.DarkHeroDamageCutBuff.class)); // remove the old buff and add a new one
                    }
                    DarkHeroSkill4.DarkHeroDamageCutBuff buff = new DarkHeroSkill4.DarkHeroDamageCutBuff(dhs4);
                    unit.addBuff(buff, DarkHeroSkill1.this.unit);
                }
            }
        });
        // Flagged not clearable, unlike the animation steps around it.
        addDamageAction.setClearable(false);
        addAction(addDamageAction);
        // Example: a 3000 ms effect with a 0.5 s start animation gives 3000 - 500 = 2500 ms of
        // loop.
        addAction(ActionPool.createAnimateForDurationAction(unit, SKILL1LOOP, effectDuration - animationDuration));

        // Runs after the loop: drops any damage cut buff and replaces the DARK_HERO_4 stat buff
        // with one ticking every SKILL4_TICK_INTERVAL ms for that skill's effect duration.
        RunnableAction runnableAction = ActionPool.createRunnableAction(unit, new Runnable() {
            @Override
            public void run() {
                CombatSkill dhs4 = unit.getCombatSkill(SkillType.DARK_HERO_4);
                if (dhs4 != null) {
                    if (unit.hasBuff(DarkHeroSkill4.DarkHeroDamageCutBuff.class)) {
                        unit.removeBuff(unit.getBuff(DarkHeroSkill4.DarkHeroDamageCutBuff.class));
                    }
                    if (unit.hasBuff(DarkHeroSkill4.DarkHeroBuff.class)) {
                        unit.removeBuff(unit.getBuff(DarkHeroSkill4.DarkHeroBuff.class)); // remove the old buff and add the new one for the new skill duration
                    }
                    unit.addBuff(new DarkHeroSkill4.DarkHeroBuff(dhs4).initTickInterval(SKILL4_TICK_INTERVAL).initDuration(dhs4.getEffectDuration()), DarkHeroSkill1.this.unit);
                }
            }
        });
        runnableAction.setClearable(false);
        addAction(runnableAction);
        addAction(ActionPool.createAnimateAction(unit, SKILL1END, 1, false));
        startCharging();
        startUpdate();

        return true;
    }

    /**
     * Both buffs share the effect duration, so the charge buff's time left measures progress;
     * damageScalar starts at 1, so the shot deals full damage unless a charge-ending path
     * recomputes it.
     */
    private void startCharging() {
        damageScalar = 1;
        unit.addBuff(new SteadfastBuff().initDuration(getEffectDuration()), unit);
        unit.addBuff(new DarkHeroCharge().initDuration(getEffectDuration()), unit);
    }

    /**
     * Fires one projectile at the enemy with the highest HP, excluding the unit itself. The flag
     * is set before the target check, so with no target nothing is fired, SteadfastBuff stays and
     * onComplete won't try again.
     */
    protected void onCast() {
        wasCastOrCancelled = true;

        // Find target
        target = TargetingHelper.getSingleEnemyTarget(unit, HPTargetReducers.HIGHEST_HP, TargetingHelper.NOT_SELF);
        if (target == null) {
            return;
        }

        // damageProvider applies damageScalar to the damage source it hands out.
        ProjectileHelper.launchProjectile(unit, null, effect, SkillStats.getProjectileType(skill), target, null, damageProvider);

        unit.removeBuffs(SteadfastBuff.class);
        unit.setSkillsCooldown(SKILL4_TICK_INTERVAL);
    }

    @Override
    protected void onComplete() {
        super.onComplete();

        // A charge still running at completion gets its elapsed share taken, then is ended.
        DarkHeroCharge chargeBuff = unit.getBuff(DarkHeroCharge.class);
        if (chargeBuff != null) {
            long curDuration = (long)SkillStats.getEffectDuration(skill, unit.getData());
            long timeLeft = chargeBuff.getTimeLeft();
            damageScalar = (float)(curDuration - timeLeft) / (float)curDuration;

            chargeBuff.forceExpire();
            unit.removeBuff(chargeBuff);
        }

        // Fires the held shot only if no earlier path fired or cancelled it and the unit is alive.
        if (!wasCastOrCancelled && unit.getHP() > 0) {
            onCast();
        }

        AnimationElement el = unit.getAnimationElement();
        if (el != null) {
            // Detaches the listener added in onActivate so the animation event no longer calls
            // onCast after the skill ends.
            el.getAnimState().removeListener(castingEventListener);
        }
    }

    @Override
    public void onDeath() {
        // Dying fires the shot with the charge reached so far.
        removeCharge(true);
    }

    @Override
    protected void onInitialize() {
        castingEventListener = new AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {

                // Only this named event fires the shot; it calls onCast whatever
                // wasCastOrCancelled holds, then reports the animation event.
                if (event.getData().getName().equals("trigger_effect")) {
                    onCast();

                    EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(unit,
                            DarkHeroSkill1.this,
                            SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
                }

            }
        };

        // Each read of the damage source is scaled by damageScalar as it stands at that moment,
        // not as it was when the provider was built.
        damageProvider = new SkillDamageProvider(this, SkillDamageProvider.DamageFunction.X) {

            @Override
            public DamageSource getDamageSource() {
                return super.getDamageSource().scaleDamage(damageScalar);
            }
        };

        damageProvider.getDamageSource().setSourceType(getDamageType()).setSubType(getDamageSubType());
        damageProvider.addOnHitTrigger(new BaseOnHit() {
            @Override
            public void trigger(Entity attacker, Entity target, DamageSource damage) {
                // The hit particle plays only for unmitigated damage.
                if (!damage.wasMitigated()) {
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(target,
                            ParticleType.HeroDarkHero_Skill1_End_Gunfiren_Hit));
                }
            }
        });

        effect = new BaseProjectileEffect(unit);
    }

    /**
     * Timer-only buff whose time left measures charge progress; it shows the charge icon, and a
     * charm buff landing on the unit cancels the charge.
     */
    public class DarkHeroCharge extends SimpleIntervalBuff implements IBuffIcon, IRemoveAwareBuff {

        @Override
        protected void doTick(Entity entity) {
            // Do nothing ever.
        }

        @Override
        public boolean onOtherBuffAdd(Entity entity, Entity entity2, IBuff buff) {
            if (buff instanceof ICharmed) {
                // A charm cancels the charge without firing; removeCharge also removes this buff.
                removeCharge(false);
            }
            return super.onOtherBuffAdd(entity, entity2, buff);
        }

        @Override
        public String getBuffName() {
            return "DarkHeroCharge";
        }

        @Override
        public void getBuffIcons(Array<BuffIcon> iconList) {
            iconList.add(new BuffIcon("base/buffs/buff_energy"));
        }

        @Override
        public void onRemove(Entity entity) {
            // On removal, sends a buff update carrying its time left.
            EventHelper.dispatchEvent(EventPool.createBuffUpdatedEvent(entity, entity, this, getTimeLeft(), true));
        }

    }

}
