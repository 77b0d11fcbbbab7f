/*
 * Launches spikes at the frontmost ally other than the caster. canActivate picks that ally and
 * refuses to activate when there is none. onActivate hands the ally's position, a plain projectile
 * effect and the skill's damage provider to the shared spike launcher.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.IProjectileEffect;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.SpikeyDragonSkill3;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class SpikeyDragonSkillTitan extends CombatSkill {
    private IDamageProvider damageProvider;
    private IProjectileEffect projectileEffect;

    @Override
    protected void acquireTarget() {
        // The target is chosen in canActivate
    }

    @Override
    public boolean canActivate() {
        // Each call picks the target again, so onActivate uses whatever the last check found.
        target = TargetingHelper.getSingleSameTeamTarget(unit, PositionTargetReducers.getMostUpFront(unit), TargetingHelper.NOT_SELF);
        if (target == null)
            return false;

        return super.canActivate();
    }

    @Override
    protected boolean onActivate() {
        // Spikes launch only if a target was picked; otherwise nothing is launched and false is
        // returned.
        if (target != null) {
            SpikeyDragonSkill3.launchSpikes(unit, target.getPosition(), projectileEffect, damageProvider, skill);
            return true;
        }
        return false;
    }

    @Override
    protected void onInitialize() {
        projectileEffect = new BaseProjectileEffect(unit);
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
    }
}
