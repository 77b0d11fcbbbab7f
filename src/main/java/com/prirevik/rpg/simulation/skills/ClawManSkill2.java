/*
 * Casts a two-hit claw strike on the closest enemy in front. Each trigger plays a hit particle and
 * sound at the target's hit bone. The second trigger also applies a damage-over-time poison and an
 * accuracy reduction with the same effect duration, but only if the target does not already carry
 * this skill's DOT.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class ClawManSkill2 extends CastingSkill {

    /**
     * Tick spacing for the DOT; it also matches the 1000 numerator used to scale per-tick damage.
     */
    protected static final int TICK_INTERVAL = 1000;

    /**
     * Named so hasBuff checks can tell this skill's DOT apart from other SimpleDOTs.
     */
    public static class ClawManDOT extends SimpleDOT {
        @Override
        public String getBuffName() {
            return "ClawManDOT";
        }
    }

    public static class ClawManSkill2Buff extends StatReductionBuff implements IAddAwareBuff, IDebuff {
        public void connectSourceSkill(ClawManSkill2 skill) {

        }

        @Override
        public void onAdd(Entity source) {

        }

    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        // Picks the target used by both triggers from the closest enemy in front.
        if (!setTarget(PositionTargetReducers.CLOSEST_IN_FRONT)) {

        }
    }

    @Override
    protected void onTriggerEffect(Event event) {
    // Looked up once for both triggers; when it is null, no particle or sound plays, and only
    // trigger 1's buffs still apply.
    Bone bone = AnimationHelper.getBone(target, "hit_location_bone");

    if (triggerCount == 0) {
        if (bone != null) {
            EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(
                            target,
                            bone,
                            ParticleType.HeroClawMan_Hit_Cllawlight2,
                            AIHelper.getDirection(unit) == Direction.LEFT
                        )
                );
            
            EventHelper.dispatchEvent(
            	EventPool.createEntityPlaySoundEvent(
                    unit,
                    Sounds.hero_claw_man_skill2_1.getAsset()
                )
            );
        }
    } else if (triggerCount == 1) {
        if (bone != null) {
            EventHelper.dispatchEvent(
                    EventPool.createSpawnParticleEvent(
                            target,
                            bone,
                            ParticleType.HeroClawMan_Skill2_Hit,
                            AIHelper.getDirection(unit) == Direction.LEFT
                        )
                );
            
            EventHelper.dispatchEvent(  
            	EventPool.createEntityPlaySoundEvent(
                    unit,
                    Sounds.hero_claw_man_skill2_2.getAsset()
                )
            );
        }

        // Make sure this doesn't get added more than once.
        if (target.hasBuff(ClawManDOT.class)) {
            // Returning here also skips the accuracy debuff, so a target already poisoned gets
            // neither buff again.
            return;
        }

        // Otherwise, let's give them poison!
        ClawManDOT clawManDOTBuff = new ClawManDOT();
        SkillDamageProvider dmg = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // Scales each tick by 1000 over the duration. Example: duration 5000 gives 0.2 per tick,
        // and with a tick every 1000 the five ticks add up to one full X hit.
        dmg.scaleDamage((1000.0f / (float) getEffectDuration()));
        clawManDOTBuff.initDamageProvider(dmg);
        clawManDOTBuff.initTickInterval(TICK_INTERVAL);
        clawManDOTBuff.initDuration(getEffectDuration());

        ObjectMap clawManSlowDebuffModifyStats = new ObjectMap();

        ClawManSkill2Buff clawManSkill2AccuracyDebuff = new ClawManSkill2Buff();
        // The skill's Y value is applied as the ACCURACY change.
        clawManSlowDebuffModifyStats.put(StatType.ACCURACY, getY());
        clawManSkill2AccuracyDebuff.initStatModification(clawManSlowDebuffModifyStats);
        clawManSkill2AccuracyDebuff.connectSourceSkill(this);
        // Shares the DOT's duration, so both effects start and end together.
        clawManSkill2AccuracyDebuff.initDuration(getEffectDuration());

        target.addBuff(clawManDOTBuff, target);
        target.addBuff(clawManSkill2AccuracyDebuff, target);
        }
    }
}
