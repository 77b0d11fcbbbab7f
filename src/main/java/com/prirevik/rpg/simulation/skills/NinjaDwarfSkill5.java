/*
 * A passive skill that, on initialization, attaches a damage-sharing buff to its own unit.
 * Whenever that unit takes damage, the buff finds the other ally with the highest max HP. It sends
 * the fraction getX() of the damage to that ally as separate partial direct damage and lets the
 * rest through. A beer particle on that ally is spawned at most once per 500 ms.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffIcon;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage1;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class NinjaDwarfSkill5 extends PassiveCombatSkill {

    @Override
    protected void onInitialize() {
        NinjaDwarfDamageDecrease buff = new NinjaDwarfDamageDecrease();
        buff.connectSourceSkill(this);
        this.unit.addBuff(buff, this.unit);
    }
    
    public static class NinjaDwarfDamageDecrease implements IBuff,
            IBuffIcon, IModifyTakenDamageStage1, ISkillAwareBuff {

        /**
         * The passive skill this buff belongs to, set by connectSourceSkill before use;
         * modifyDamage reads getX from it, while its own skill parameter is the attack's skill.
         */
        private CombatSkill skill;
        /**
         * -1 means no particle has been spawned yet.
         */
        private long lastVFX = -1;

        @Override
        public void connectSourceSkill(CombatSkill sourceSkill) {
            skill = sourceSkill;
        }
        
        /**
         * Skips the defender itself, and strict > keeps the first ally found on ties. Returns null
         * when the defender has no other ally, in which case damage passes through unchanged.
         */
        private Entity getHighestMaxHP(Entity unit) {
            Entity maxEnt = null;
            Array<Unit> allies = TargetingHelper.getAllyTargets(unit,
                    TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
            
            for (Entity ally : allies) {
                if (ally == unit) {
                    continue;
                }
                
                if (maxEnt == null || ally.getMaxHP() > maxEnt.getMaxHP()) {
                    maxEnt = ally;
                }
            }
        
            TargetingHelper.freeTargets(allies);
            
            return maxEnt;
        }
    
        @Override
        public void getBuffIcons(Array<BuffIcon> iconList) {
            iconList.add(new BuffIcon("base/buffs/buff_can"));
        }

        @Override
        public String getBuffName() {
            return "NinjaDwarfDamageIncrease";
        }

        @Override
        public float modifyDamage(Entity attacker, Entity defender,
                float damageDealt, DamageSource source, CombatSkill skill) {
            Entity shareHPTarget = getHighestMaxHP(defender);
            // Instant kills are not split, so the full lethal damage still reaches the defender.
            if (shareHPTarget == null || source.isInstantKill()) {
                return damageDealt;
            }
            
            // With X = 0.3 and 100 incoming damage, 30 goes to the high-HP ally and 70 is returned
            // to the defender.
            float skillDamage = this.skill.getX() * damageDealt;
            float returnDamage = damageDealt - skillDamage;
            
            // A pooled copy of the source carries only the shared part, with on-hit triggers
            // cleared and the partial flag set, and it is freed right after the direct damage.
            DamageSource damageSource = DamageSource.obtain().copy(source);
            damageSource.setDamage(skillDamage);
            damageSource.clearOnHitTriggers();            
            damageSource.setParitialDamage(true);
            CombatHelper.doDirectDamage(attacker, shareHPTarget, damageSource, skill);
            DamageSource.free(damageSource);
            
            Bone bone = AnimationHelper.getBone(shareHPTarget, "buff_location_bone");
            if (bone != null) {
                // The throttle uses wall-clock time and is shared across all share targets of this
                // buff, so rapid hits spawn one particle per 500 ms.
                if (lastVFX < 0 || System.currentTimeMillis() - lastVFX > 500) {
                    lastVFX = System.currentTimeMillis();

                    EventHelper.dispatchEvent(EventPool
                            .createSpawnParticleEvent(shareHPTarget,
                                    bone, ParticleType.HeroNinjaDwarf_Debuff_Beer, false, 1500));
                }
            }
            
            return returnDamage;
        }
    }
}
