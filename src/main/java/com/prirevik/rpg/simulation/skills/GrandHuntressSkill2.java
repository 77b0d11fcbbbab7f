/*
 * Support cast usable only while at least one ally is stunned. It strips stuns from all allies and
 * gives each a timed buff that adds this skill's damage to their next basic attack.
 * GrandHuntressSkill2AttackBuff reads that damage from the outer skill's damage provider and
 * removes itself once used.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.IModifyDamageDealtState1;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

public class GrandHuntressSkill2 extends CastingSkill {

    @Override
    public boolean canActivate() {
        boolean aStunnedAllyExists = false;
        for (Unit unit : TargetingHelper.getAllyTargets(this.unit)) {
            if (unit.hasBuff(SimpleStunBuff.class)) {
                aStunnedAllyExists = true;
                break;
            }
        }
        return super.canActivate() && aStunnedAllyExists;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        for (Unit unit : TargetingHelper.getAllyTargets(this.unit)) {
            unit.removeBuffs(SimpleStunBuff.class);
            // Every ally gets the buff, stunned or not.
            unit.addBuff(new GrandHuntressSkill2AttackBuff().initDuration(getEffectDuration()), this.unit);
        }
    }

    public class GrandHuntressSkill2AttackBuff extends SimpleDurationBuff implements IModifyDamageDealtState1 {

        @Override
        public String getBuffName() {
            return getClass().getSimpleName() + GrandHuntressSkill2.this.getX();
        }

        @Override
        public float modifyDamage(Entity input, Entity target, float baseDamage, DamageSource source, CombatSkill skillType) {
            float output = baseDamage;
            // Non-basic attacks pass through unchanged and keep the buff; the first basic attack
            // gets the bonus and uses up the buff.
            if (source.isBasicAttack()) {
                output += GrandHuntressSkill2.this.damageProvider.getDamageSource().getDamage();
                input.removeBuff(this);
            }
            return output;
        }
    }
}
