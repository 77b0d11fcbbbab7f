/*
 * A casting skill that, on cast, damages every enemy within the splash radius of the caster
 * through the skill's damage provider. It then hands the target array back through
 * TargetingHelper.freeTargets.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class SavageCutieSkill2 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        Array<Unit> cleaveTargets = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(this.getSplashRange()));
        CombatHelper.doDamageToTarget(this.unit, this.damageProvider, cleaveTargets);
        TargetingHelper.freeTargets(cleaveTargets);
    }
}
