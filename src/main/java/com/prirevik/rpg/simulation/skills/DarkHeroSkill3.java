/*
 * Holds the debuff used by a passive skill. Whenever its carrier activates an active skill, it
 * drains that skill's energy and deals stored damage to the carrier. The damage is the skill's X
 * times a counter that starts at addedAttack and grows by one per addDamageFactor call, with crit
 * checked.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ISkillActivationAwareBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class DarkHeroSkill3 extends PassiveCombatSkill {

    public static class DarkHeroSkill3DamageDebuff implements IBuff, ISkillActivationAwareBuff {

        /**
         * Multiplier on X; the damage source is kept equal to X times this value.
         */
        private long targetLong;
        private Unit unit;
        private CombatSkill skill;
        private DamageSource damageSource;

        public DarkHeroSkill3DamageDebuff(CombatSkill skill, Unit unit, long addedAttack) {
            this.skill = skill;
            this.unit = unit;
            this.targetLong = addedAttack;

            // Obtained once and reused for every trigger.
            damageSource = DamageSource.obtain();
            damageSource.setSourceType(skill.getDamageType());
            damageSource.setSubType(skill.getDamageSubType());
            damageSource.setCritBehavior(DamageSource.CritBehaviorType.CHECK);
            damageSource.setDamage(skill.getX() * targetLong);
        }

        public void addDamageFactor() {
            // Example: X of 50 with a factor of 2 gives 100 damage; one call raises the factor to
            // 3 and the damage to 150.
            this.targetLong += 1;
            damageSource.setDamage(skill.getX() * targetLong);
        }

        @Override
        public String getBuffName() {
            return "DarkHeroSkill3DamageBuff";
        }

        @Override
        public boolean onSkillActivation(Entity src, CombatSkill activatedSkill) {
            // Activations of skills that aren't active skills trigger nothing.
            if (SkillStats.isActive(activatedSkill.getSkillType())) {

                activatedSkill.reduceEnergy();

                EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(src, ParticleType.HeroDarkHero_Skill3_Gunfiren_Hit));
                // Damage goes from the unit given at construction to the entity that activated the
                // skill.
                CombatHelper.doDirectDamage(unit, src, damageSource, skill);
            }
            // Returns false on every path, whether or not damage was dealt.
            return false;
        }
    }

}
