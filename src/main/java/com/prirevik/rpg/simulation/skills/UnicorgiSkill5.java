/*
 * A passive skill with two effects. During initialize it attaches a buff to its own unit that
 * scales damage dealt by HEAVY-tagged units by this skill's X. When the bounce skill completes, it
 * calls setGrabThatTailCompleted with the IDs of the units it damaged, and the remaining eligible
 * enemies are charmed.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICharmImmunityBuff;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage1;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.NpcUmlautthefifthFirstAI;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.Set;

/******************************************************************************
 * Damage taken from heavy heroes is scaled by X.                             
 * After the bounce skill, enemies it did not damage are charmed if their     
 * level is at most the effective level of this skill.                        
 ******************************************************************************/
public class UnicorgiSkill5 extends PassiveCombatSkill {

    @Override
    protected void onInitialize() {
        super.onInitialize();
        UnicorgiOrangeBuff buff = new UnicorgiOrangeBuff();
        // The buff must be connected before it is added, because modifyDamage reads X through the
        // stored skill.
        buff.connectSourceSkill(this);
        unit.addBuff(buff, unit);
    }

    /**
     * Eligible enemies lack charm immunity and the special untargettable buff. A target is charmed
     * only if its ID is absent from damagedUnitIds and its level is at or below the effective
     * level; with effective level 80, a level 80 target is charmed and a level 81 target is not.
     */
    void setGrabThatTailCompleted(Set<Long> damagedUnitIds) {

        Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit, BuffTargetTest.doesNotHaveBuff(ICharmImmunityBuff.class),
                BuffTargetTest.doesNotHaveBuff(NpcUmlautthefifthFirstAI.NpcUmlautTheFifthFirst_UntargettableSpecialSkill.class));

        long duration = getEffectDuration();
        float level = getEffectiveLevel();
        for (Unit target : targets) {
            if (!damagedUnitIds.contains(target.getID())) {
                if (target.getData().getLevel() <= level) {
                    CombatHelper.doCharm(target, duration, unit, this);
                }
            }
        }
        // Returns the pooled target list after the loop has finished with it.
        TempVars.free(targets);
    }

    static class UnicorgiOrangeBuff implements IBuff, IModifyTakenDamageStage1, ISkillAwareBuff {
        CombatSkill skill;

        private UnicorgiOrangeBuff() {
        }

        @Override
        public void connectSourceSkill(CombatSkill source) {
            skill = source;
        }

        @Override
        public String getBuffName() {
            return getClass().getSimpleName();
        }

        @Override
        public float modifyDamage(Entity source, Entity target, float amount, DamageSource damageSource, CombatSkill skill) {
            // this.skill is the connected passive, not the skill parameter, which is the
            // attacker's skill. For example, 1000 damage from a HEAVY unit with X = 0.5 becomes
            // 500.
            if (source instanceof Unit && UnitStats.hasTag(((Unit) source).getData().getType(), HeroTag.HEAVY, source)) {
                return amount * this.skill.getX();
            } else {
                return amount;
            }
        }
    }
}
