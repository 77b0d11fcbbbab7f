/*
 * Drives a jump-in, strike and leap-back attack through three animation trigger events, numbered
 * by triggerCount. On trigger 0 it picks the enemy with the highest attack damage, faces it and
 * tweens the unit to a point 500 to one side of it. On trigger 1 it damages and slows that same
 * target, and adds a poison plus extra damage while skill 3's buff is on the unit. On trigger 2 it
 * drops the protective buffs added at activation and tweens the unit back past the rearmost enemy.
 * Three nested buffs carry the parts that react to incoming damage, to other buffs and to the
 * slow, and initialisation wires the slow and the passive once per unit.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.BlindBuff;
import com.prirevik.rpg.game.buff.ClawManPoisonBuff;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.IPreDamagedAwareBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;

public class ClawManSkill1 extends AnimationSkill {

    /**
     * Compared against unit.getTeam() in trigger 2 to choose which side of the field counts as the
     * enemy back line.
     */
    private final int ATTACK_TEAM = 1;
    private final int DEFENSE_TEAM = 2;

    /**
     * One slow instance is shared by every cast; its stats are set once in onInitialize and it is
     * re-added to each new target on trigger 1.
     */
    private ClawManSlowDebuff clawManSlowDebuff = new ClawManSlowDebuff();
    /**
     * Also one shared instance, but its duration, stats and source are reset on every trigger 1
     * where skill 3's buff is up.
     */
    private ClawManPoisonBuff skill3PoisonBuff = new ClawManPoisonBuff();
    protected SkillDamageProvider damageProvider;

    /**
     * Start delay and length of the jump-in tween on trigger 0.
     */
    private float activeDelay = 0.3f;
    private float activeDuration = 0.4f;

    /**
     * No delay and 0.6 length for the jump-back tween on trigger 2.
     */
    private float endDelay = 0f;
    private float endDuration = 0.6f;

    /**
     * Added to the caster at activation and removed on trigger 2, so the unit takes no damage
     * while it is mid-attack.
     */
    class ClawManActiveSkillBuff extends SimpleDurationBuff implements IPreDamagedAwareBuff {
        private ClawManActiveSkillBuff() {}

        @Override
        public void onPreDamage(Entity source, Entity target, DamageSource damage) {
            // Zeroing the damage alone would not stop an instant kill, so the instant-kill flag is
            // cleared as well.
            damage.setDamage(0);
            damage.setIsInstantKill(false);
        }
    }

    class ClawManSlowDebuff extends StatReductionBuff implements IAddAwareBuff, IDebuff {
        private ClawManSlowDebuff() {}

        public void connectSourceSkill(ClawManSkill1 skill) {

        }

        @Override
        public void onAdd(Entity source) {

        }
    }
    /**
     * Added to the caster in onInitialize; it is asked about each other buff being added to its
     * holder.
     */
    class ClowManPassiveSkillBuff extends SimpleDurationBuff implements IOtherBuffAddAwareBuff {
        private ClowManPassiveSkillBuff() {}

        @Override
        public boolean onOtherBuffAdd(Entity source, Entity target, IBuff buff) {
            // Matching is by buff name against BlindBuff's simple class name, so only a buff whose
            // getBuffName returns that string gives true; every other buff gives false.
            if (buff.getBuffName().equals(BlindBuff.class.getSimpleName())) {
                return true;
            }
            return false;

        }
    }

    @Override
    protected void onTriggerEffect(Event event) {
        // Trigger 0 also stores target in the field, and triggers 1 and 2 reuse it, so the event
        // order must stay 0, 1, 2.
        if (triggerCount == 0) {
            target = TargetingHelper
                    .getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.ATTACK_DAMAGE));

            // the target point is either 500 "units" to the left, or the right of the current position of the enemy.
            float destination = target.getPosition().x;
            // Example: a target at x = 200 facing RIGHT gives destination 700; facing any other
            // way gives -300.
            float offset = (AIHelper.getDirection(target) == Direction.RIGHT ? 500 : -500);
            destination += offset;

            // Make sure we're facing the enemy
            if (unit.getPosition().x < target.getPosition().x) {
                // Yaw 0 when the target lies at a greater x, otherwise 180, which includes equal
                // x.
                unit.setYaw(0);
            } else {
                unit.setYaw(180);
            }

            // And flop the little dude forward to the enemy front
            addParallelAction(
                    ActionPool
                            .createTweenAction(
                                    unit,
                                    (BaseTween) Tween.to(unit.getPosition(), 1, activeDuration)
                                            .target(destination)
                                            .ease(TweenEquations.easeNone)
                                            .delay(activeDelay)
                                )
                            .setUpdateAnimElement(false)
                            .setEnableAnimateSpeed(false)
                );
        } else if (triggerCount == 1) {

            // The hit particle is only spawned when the target's skeleton has this bone, but the
            // damage below is dealt either way.
            Bone bone = AnimationHelper.getBone(target, "hit_location_bone");
            if (bone != null) {
                EventHelper.dispatchEvent(
                        EventPool.createSpawnParticleEvent(
                                target,
                                bone,
                                ParticleType.HeroClawMan_Hit_Cllawlight2,
                                AIHelper.getDirection(unit) == Direction.LEFT
                            )
                    );
            }
            // The main hit uses damageProvider, which onInitialize sets to a basic attack if
            // nothing set it earlier.
            CombatHelper.doDamageToTarget(unit, damageProvider, target);

            // Slow the target; while skill 3's buff is up, also poison it.
            target.addBuff(clawManSlowDebuff, target);

            // Both checks are needed: the buff shows skill 3's interval has fired, and the combat
            // skill supplies the Y and X values used below.
            if(unit.hasBuff(ClawManSkill3.ClawManSkill3Buff.class) && unit.getCombatSkill(SkillType.CLAW_MAN_3) != null) {
                ObjectMap slowStats = new ObjectMap();
                // Skill 3's Y value becomes the TENACITY change carried by the poison.
                slowStats.put(StatType.TENACITY, unit.getCombatSkill(SkillType.CLAW_MAN_3).getY());

                // The shared poison is fully re-initialised here before each add, since earlier
                // casts may have used it.
                skill3PoisonBuff.initDuration(-1L);
                skill3PoisonBuff.initStatModification(slowStats);
                skill3PoisonBuff.connectSourceSkill(this);
                target.addBuff(skill3PoisonBuff, target);

                // The extra hit uses skill 3's own stats through its X damage function, not this
                // skill's provider.
                SkillDamageProvider dmg = SkillDamageProvider.makeSkill(
                        unit.getCombatSkill(SkillType.CLAW_MAN_3), SkillDamageProvider.DamageFunction.X);
                CombatHelper.doDamageToTarget(unit, dmg, target);

            }
        } else if (triggerCount == 2) {
            // Reset some things up
            unit.removeBuffs(ClawManActiveSkillBuff.class);
            // Both buffs were added in addActivationActions; removing them here ends the
            // invulnerable, untargetable window.
            unit.removeBuffs(UntargetableBuff.class);

            // get all the enemies, and figure out which one is farthest back.
            com.badlogic.gdx.utils.Array<Unit> enemies = TargetingHelper.getEnemyTargets(unit);
            // Stays 0 if no enemy passes the test below, so the unit then lands 500 to one side of
            // x = 0.
            float backLinePosition = 0;

            if (unit.getTeam() == ATTACK_TEAM) {
                // Attack team: the lowest x among enemies left of 49% of the playable bounds, else 0.
                float limit = Environment.PLAYABLE_BOUNDS.width * 0.49f;

                // Example: width 2000 gives limit 980; enemies at 1200, 300 and 500 give 300,
                // since 1200 fails the test and 500 is not below the new limit of 300.
                for (Unit enemy : enemies) {
                    if (enemy.getPosition().x < limit) {
                        backLinePosition = enemy.getPosition().x;
                        limit = enemy.getPosition().x;
                    }
                }
            } else if (unit.getTeam() == DEFENSE_TEAM) {
                // Defense team: the highest x among enemies right of the mirrored 49% limit, else 0.
                float limit = -Environment.PLAYABLE_BOUNDS.width * 0.49f;

                // Mirrored: width 2000 gives limit -980; enemies at -1200, -300 and -500 give
                // -300.
                for (Unit enemy : enemies) {
                    if (enemy.getPosition().x > limit) {
                        backLinePosition = enemy.getPosition().x;
                        limit = enemy.getPosition().x;
                    }
                }
            }

            // And again the position needs to be 500 units outside of the target...
            float offset = (AIHelper.getDirection(target) == Direction.RIGHT ? 500 : -500);
            // The side is chosen from the trigger 0 target's direction, not from the back-line
            // enemy's direction.
            backLinePosition += offset;

            addParallelAction(
                    ActionPool
                            .createTweenAction(
                                    unit,
                                    (BaseTween) Tween.to(unit.getPosition(), 1, endDuration)
                                            .target(backLinePosition)
                                            .ease(TweenEquations.easeNone)
                                            .delay(endDelay)
                                )
                            .setUpdateAnimElement(false)
                            .setEnableAnimateSpeed(false)
                );
        }
    }

    @Override
    protected void addActivationActions() {
        // Queues the jump, attack and jump-back animations in order; the buffs are added while the
        // actions are queued, before the attack plays.
        addAction(ActionPool.createAnimateAction(unit, "skill1_jump", 1, false));
        unit.addBuff(new ClawManActiveSkillBuff(), unit);
        unit.addBuff(new UntargetableBuff(), unit);
        addAction(ActionPool.createAnimateAction(unit, "skill1_attack", 1, false));
        addAction(ActionPool.createAnimateAction(unit, "skill1_jumpback", 1, false));
    }


    @Override
    protected void onInitialize() {

        // Only filled when null, so a provider already set by the time this runs is kept.
        if (damageProvider == null) {
            damageProvider = SkillDamageProvider.makeBasicAttack(this);
        }

        ClowManPassiveSkillBuff passiveSkillBuff = new ClowManPassiveSkillBuff();

        // The passive buff blocks blind buffs from being added.
        unit.addBuff(passiveSkillBuff, unit);

        ObjectMap slowDebuffModifyStats = new ObjectMap();
        // The skill's Y value becomes the slow's ATTACK_SPEED_MODIFIER change.
        slowDebuffModifyStats.put(StatType.ATTACK_SPEED_MODIFIER, getY());


        // The slow is set up once here and then only re-added on each trigger 1.
        clawManSlowDebuff.initDuration(-1);
        clawManSlowDebuff.initStatModification(slowDebuffModifyStats);
        clawManSlowDebuff.connectSourceSkill(this);

        // Called last, after damageProvider and the buffs are ready.
        super.onInitialize();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
    }

}
