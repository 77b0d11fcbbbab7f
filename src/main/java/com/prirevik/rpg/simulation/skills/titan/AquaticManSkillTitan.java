/*
 * Fires one damaging wave across the field per activation, because the shared trigger schedule is
 * asked for a single trigger. The damage provider built at initialization carries a knockback on
 * hit. The wave handler reuses that provider and the fixed origin for every firing.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.UntargetedDirectionalProjectileHandler;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TeamHelper;

public class AquaticManSkillTitan extends MultiTriggerSkill {
    private SkillDamageProvider damageProvider;
    private Vector3 sourcePos = new Vector3();
    private UntargetedDirectionalProjectileHandler wave;

    @Override
    protected int getTotalTriggers() {
        return 1;
    }

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getMiscRange(), 0.3f));

        wave = new UntargetedDirectionalProjectileHandler(this, damageProvider);

        // The origin x is 2000 for one team and -2000 for the attacking team.
        sourcePos.x = 2000;
        if (TeamHelper.isAttackingTeam(unit)) {
            sourcePos.x = -sourcePos.x;
        }
        // Shifts the origin 250 units down from wherever y already stands, rather than setting an
        // absolute height.
        sourcePos.y -= 250;
    }

    @Override
    protected void onTrigger() {
        // A positive origin fires left and a negative one fires right, so the wave always travels
        // toward x = 0.
        wave.fire(sourcePos, sourcePos.x > 0 ? Direction.LEFT : Direction.RIGHT);
    }
}
