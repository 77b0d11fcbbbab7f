package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * Like BuffAddOnHit, but the buff is a debuff of a skill and lands only when the skill's debuff
 * roll against the target succeeds.
 */
public class BuffTryOnHit extends BuffAddOnHit {
    protected final CombatSkill skill;

    public BuffTryOnHit(CombatSkill skill, IBuff buff) {
        super(buff);
        this.skill = skill;
    }

    @Override
    public BuffTryOnHit setRequireDamage(boolean requireDamage) {
        super.setRequireDamage(requireDamage);
        return this;
    }

    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
        // A target that is null or not a Unit fails the instanceof check. The debuff roll runs
        // only after the HP and damage checks pass.
        if (!(target instanceof Unit) || target.getHP() <= 0 || !counts(damageSource)) {
            return;
        }
        // The roll is made for the skill's hero, not for the source entity passed to trigger.
        if (BuffHelper.tryDebuff(this.skill.getHero(), (Unit) target, this.skill)) {
            target.addBuff(makeBuff(), source);
        }
    }
}
