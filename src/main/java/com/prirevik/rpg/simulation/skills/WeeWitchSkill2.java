/*
 * On cast, picks the closest enemy in front of the caster and deals the skill's damage to it. If
 * the debuff roll succeeds, it also applies a silence variant using the skill's effective level
 * and effect duration. With no enemy in front, the cast does nothing.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.SilenceBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class WeeWitchSkill2 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        // Overwrites the inherited target field on every cast.
        target = TargetingHelper.getSingleEnemyTarget( unit, PositionTargetReducers.CLOSEST_IN_FRONT );
        if ( target == null ) {
        	return;
        }
        CombatHelper.doDamageToTarget( unit, damageProvider, target );
        // Damage has already been dealt at this point, whatever the result of this roll.
        if ( BuffHelper.tryDebuff( unit, target, this ) ) {
            target.addBuff( new KittyCurseBuff().initEffectiveLevel( getEffectiveLevel() ).initDuration( getEffectDuration() ), unit );
        }
    }
    
    /**
     * Has no body, so it behaves exactly like SilenceBuff and differs only in its type.
     */
    public class KittyCurseBuff extends SilenceBuff {}
}
