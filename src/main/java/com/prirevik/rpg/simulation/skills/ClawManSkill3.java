/*
 * Keeps a passive timer on the unit that ticks at the skill's cooldown. On each tick it adds a
 * timed ClawManSkill3Buff to the unit if none is present, and spawns a matching particle at the
 * unit's root bone. ClawManSkill1 checks for that buff to add its poison and extra damage. Both
 * buffs are removed when the unit dies.
 */
package com.prirevik.rpg.simulation.skills;

import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleIntervalBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class ClawManSkill3 extends PassiveCombatSkill {

    public class ClawManSkill3IntervalBuff extends SimpleIntervalBuff implements ISkillAwareBuff, IUnclearableBuff {

        @Override
        public void connectSourceSkill(CombatSkill skill) {
        }

        @Override
        protected void doTick(Entity owner) {
            // owner is the unit this interval buff was added to in onInitialize, which is the same
            // unit whose root bone is used here.
            Bone bone = AnimationHelper.getBone(ClawManSkill3.this.unit, "root");
            // make sure we know who's buffed already, so don't add buff more than once.
            if (!owner.hasBuff(ClawManSkill3Buff.class)) {
                ClawManSkill3Buff clawmanBuff = new ClawManSkill3Buff();
                // The buff and the particle below both use getEffectDuration, so the effect shows
                // for as long as the buff lasts.
                clawmanBuff.initDuration(ClawManSkill3.this.getEffectDuration());
                EventHelper.dispatchEvent(
                        EventPool.createSpawnParticleEvent(
                                    ClawManSkill3.this.unit,
                                    bone,
                                    null,
                                    ParticleType.HeroClawMan_Skill3_buff,
                                    AIHelper.getDirection(ClawManSkill3.this.unit) == Direction.LEFT,
                                    ClawManSkill3.this.getEffectDuration(), 0.65f
                            )
                    );
                owner.addBuff(clawmanBuff, owner);
            }
        }
    }

    public class ClawManSkill3Buff extends SimpleDurationBuff {

        @Override
        public String getBuffName() {
            return "ClawManSkill3Buff";
        }

    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // Create our buffs here...
        ClawManSkill3IntervalBuff passive = new ClawManSkill3IntervalBuff();
        passive.initDuration(-1);
        // Ticks at the skill's cooldown, truncated to int.
        passive.initTickInterval((int)getCooldown());
        unit.addBuff(passive, unit);
    }


    @Override
    public void onDeath() {
        // Removed before super.onDeath so neither the buff nor the timer outlives the unit.
        unit.removeBuffs(ClawManSkill3Buff.class);
        unit.removeBuffs(ClawManSkill3IntervalBuff.class);

        super.onDeath();
    }

}
