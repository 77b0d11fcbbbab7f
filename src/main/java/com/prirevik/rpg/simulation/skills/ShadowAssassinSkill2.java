/*
 * A casting skill that fires a projectile at the closest enemy through the shared damage provider,
 * whose on-hit trigger stuns damaged targets. If the unit has SHADOW_ASSASSIN_6, the first cast
 * that finds a target also adds an on-hit trigger for a ShadowAssassinLegendaryDebuff with
 * duration -1. The onActivate flag makes sure that trigger is registered only once.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class ShadowAssassinSkill2 extends CastingSkill {
    
    private boolean onActivate = false;
    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onCast() {
        this.target = AIHelper.getClosestEnemy(this.unit);
        // With no enemy, nothing is launched and the legendary trigger is not registered on this
        // cast.
        if (this.target == null) {
            return;
        }
        
        if (this.unit.getCombatSkill(SkillType.SHADOW_ASSASSIN_6) != null && !onActivate){
            onActivate = true;
            this.damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new ShadowAssassinSkill5.ShadowAssassinLegendaryDebuff().initDuration(-1L)).setRequireDamage(true));
        }

        ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, SkillStats.getProjectileType(this.skill), this.target, null, this.damageProvider);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The projectile effect is built once here and reused for every launch.
        this.projectileEffect = new BaseProjectileEffect(this.unit);
        this.damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new SimpleStunBuff()
                .initEffectiveLevel(this.getEffectiveLevel())
                .initDuration(this.getEffectDuration())).setRequireDamage(true));
    }
}
