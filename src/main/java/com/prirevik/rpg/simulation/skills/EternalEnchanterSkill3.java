/*
 * Gives the caster an untargetable time bubble buff for the effect duration while a start, loop
 * and end animation plays. Skill 1 refuses to activate while the bubble is on. The payoff sits in
 * onRemove: every enemy found by all-enemy targeting is silenced for Z and takes X damage. If the
 * caster has skill 5, each of those enemies also loses energy equal to skill 5's X. Animation
 * events spawn extra particles only when skill 5 is present.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.SilenceBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class EternalEnchanterSkill3 extends CastingSkill {

    @Override
    protected void addActivationActions() {
        String start = getCastAnimation() + "_start";
        String loop = getCastAnimation() + "_loop";
        String end = getCastAnimation() + "_end";

        addAction(ActionPool.createAnimateAction(unit, start, 1, false));
        // Unlike skill 1, the loop runs for exactly the effect duration, the same length as the
        // bubble.
        addAction(ActionPool.createAnimateForDurationAction(unit, loop, getEffectDuration()));
        addAction(ActionPool.createAnimateAction(unit, end, 1, false));
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }
    
    @Override
    protected void onCast() {
        // Only the first trigger adds a bubble, and never while one is already active.
        if (triggerCount != 0 || unit.hasBuff(EternalEnchanterTimeBubbleBuff.class)) {
            return;
        }

        unit.addBuff(new EternalEnchanterTimeBubbleBuff(this), unit);
    }

    @Override
    public void onDeath() {
        // The silence, damage and energy loss live in onRemove rather than in an expiry handler,
        // so they are tied to the buff leaving the caster, as happens here on death.
        unit.removeBuffs(EternalEnchanterTimeBubbleBuff.class);
    }
    
    public class EternalEnchanterTimeBubbleBuff extends SimpleDurationBuff implements IRemoveAwareBuff, IUntargetable {
        
        /**
         * The damage provider is built once, when the bubble is created, and scales with the
         * skill's X.
         */
        final IDamageProvider damageProvider;
        final CombatSkill sourceSkill;
        
        public EternalEnchanterTimeBubbleBuff(CombatSkill sourceSkill) {
            this.sourceSkill = sourceSkill;
            damageProvider = SkillDamageProvider.makeSkill(sourceSkill, SkillDamageProvider.DamageFunction.X);
            initDuration(sourceSkill.getEffectDuration());
        }
        
        @Override
        public void onRemove(Entity entity) {
            // Targeting covers all enemies, with no in-front restriction as in skill 1.
            Array<Unit> targets = TargetingHelper.getAllEnemyTargets(EternalEnchanterSkill3.this.unit);
            for (Unit target : targets) {
                SilenceBuff silenceBuff = new SilenceBuff();
                // Z is truncated to a long and used as the silence duration.
                silenceBuff.initDuration((long) sourceSkill.getZ());
                target.addBuff(silenceBuff, EternalEnchanterSkill3.this.unit);
            }
            
            // Silences are applied first, then the same target list takes the damage.
            CombatHelper.doDamageToTarget(EternalEnchanterSkill3.this.unit, damageProvider, targets);
            CombatSkill skill5 = EternalEnchanterSkill3.this.unit.getCombatSkill(SkillType.ETERNAL_ENCHANTER_5);
            if (skill5 != null) {
                for (Unit target : targets) {
                    CombatHelper.doEnergyChange(EternalEnchanterSkill3.this.unit, target, -skill5.getX(), true);
                }
            }
        }
        
    }

    @Override
    protected void onEvent(Event event) {
        // This uses the same skill-5-gated particle dispatch as skill 1: start and end attach to
        // the Hood bone and the loop to skill3_pos.
        CombatSkill skill5 = unit.getCombatSkill(SkillType.ETERNAL_ENCHANTER_5);
        if (skill5 == null) {
            return;
        }

        String eventStr = event.getData().getName();

        Bone bone = null;
        ParticleType particle = null;

        boolean facingLeft = AIHelper.getDirection(unit) == Direction.LEFT;

        if (eventStr.equalsIgnoreCase("vfx_skill3_start")) {
            bone = AnimationHelper.getBone(unit, "Hood");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt07;
        }

        else if (eventStr.equalsIgnoreCase("vfx_skill3_loop")) {
            bone = AnimationHelper.getBone(unit, "skill3_pos");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt06;
        }

        else if (eventStr.equalsIgnoreCase("vfx_skill3_end")) {
            bone = AnimationHelper.getBone(unit, "Hood");
            particle = ParticleType.HeroEternalEnchanter_Skill5_Bolt05;
        }

        if (bone != null && particle != null) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit, bone, particle, facingLeft, -1));
        }

    }
}
