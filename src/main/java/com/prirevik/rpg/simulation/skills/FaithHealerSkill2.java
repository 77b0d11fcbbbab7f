/*
 * On cast, targets the closest enemy in front and launches a projectile that carries the skill's
 * damage provider. If no enemy is in front, nothing is launched.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class FaithHealerSkill2 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        // The choice is stored in the inherited target field.
        target = AIHelper.getClosestEnemyInFront(unit);
        if (target == null) {
            return;
        }

        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), target, null, damageProvider);
    }
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        // One projectile effect is created per initialization and reused for every launch.
        projectileEffect = new BaseProjectileEffect(unit);
    }
}
