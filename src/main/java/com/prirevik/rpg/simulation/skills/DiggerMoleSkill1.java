/*
 * Casting skill that strikes the closest enemy in front and deals splash damage around it; its
 * reach grows by getY() with each cast within one activation, and each hit applies a knockback of
 * getY().
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class DiggerMoleSkill1 extends CastingSkill {
    /**
     * Counts casts since the last activation; reset in onActivate and raised after every cast.
     */
    private int damageCount = 0;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }
    
    @Override
    protected boolean onActivate() {
        damageCount = 0;
        return super.onActivate();
    }

    /**
     * Example: with a trigger range of 300 and getY() of 50, the search radius is 300, 350 and 400
     * on the first three casts.
     */
    @Override
    protected void onCast() {
        // The reach grows by getY() with every hit of this activation
        Unit mainTarget = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT, RadiusTargetTest.create(getTriggerRange() + (float)getY() * (float)damageCount),
        TargetingHelper.IN_FRONT);
        // With no enemy in range, nothing is damaged and no splash search is made.
        if (mainTarget != null) {
            Array splashTargets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(mainTarget.getPosition(), getSplashRange()));
            CombatHelper.doDamageToTarget(unit, damageProvider, splashTargets);
            TempVars.free(splashTargets);
        }
        // The cast is counted even when no target was found, so the reach still grows after a
        // miss.
        damageCount++;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The same getY() sets both the knockback and the per-cast growth in reach.
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getY()));
    }
}
