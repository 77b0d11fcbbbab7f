/*
 * Casts one splash projectile at the furthest enemy, using the projectile type from the skill's
 * stats. When the unit has Spikey Dragon skill 5, that skill is told once, during
 * post-initialization, about this one. Auto-activation waits until skill 0 has completed at least
 * once, if the unit has skill 0.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class SpikeyDragonSkill1 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // When no enemy is returned, nothing is launched.
        target = AIHelper.getFurthestEnemy(unit, true);
        if (target == null) {
            return;
        }

        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), target,
                null, damageProvider);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect(unit);
        // Every projectile of this skill shares this one effect, whose splash radius is the
        // skill's splash range.
        projectileEffect.setSplashRadius(getSplashRange());
    }

    @Override
    public void onPostInitialize() {
        SpikeyDragonSkill5 five = (SpikeyDragonSkill5) unit.getCombatSkill(SkillType.SPIKEY_DRAGON_5);
        if (five != null) {
            five.addForSkill1();
        }
    }

    @Override
    public boolean shouldAutoActivate() {
        // If the unit has no SPIDER_QUEEN_0… rather, no SPIKEY_DRAGON_0 skill, only the inherited
        // check applies. With skill 0 present and 0 completions, this returns false; after 1
        // completion it follows the inherited result.
        return super.shouldAutoActivate()
                        && (unit.getCombatSkill(SkillType.SPIKEY_DRAGON_0) == null || unit.getCombatSkill(SkillType.SPIKEY_DRAGON_0)
                                        .getCompletions() > 0);
    }

}
