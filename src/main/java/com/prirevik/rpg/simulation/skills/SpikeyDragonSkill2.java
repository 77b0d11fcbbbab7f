/*
 * Casts a single projectile at the caster's furthest enemy and stuns any target it damages. It
 * also links the skill to skill 5, so that skill's energy-drain buff is placed on the caster.
 * Initialization builds the projectile effect and the stun trigger once. Each cast only picks a
 * target, launches, and reports one use to legendary quest tracking.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class SpikeyDragonSkill2 extends CastingSkill {
    private static final String LQ_NIGHT_QUILL_STUN = "NIGHT_QUILL_STUN";

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect(unit);
        BuffTryOnHit stunOnHit = new BuffTryOnHit(this,
                new SimpleStunBuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()));
        // The stun is only tried on hits that actually deal damage.
        stunOnHit.setRequireDamage(true);
        damageProvider.addOnHitTrigger(stunOnHit);
    }

    @Override
    public void onPostInitialize() {
        // Runs after initialization, when the unit's combat skills can be looked up; without skill
        // 5 nothing extra is added.
        SpikeyDragonSkill5 skill5 = (SpikeyDragonSkill5) this.unit.getCombatSkill(SkillType.SPIKEY_DRAGON_5);
        if (skill5 != null) {
            skill5.addForSkill2();
        }
    }

    @Override
    protected void onCast() {
        target = AIHelper.getFurthestEnemy(this.unit, true);
        // With no enemy found the cast does nothing: no projectile and no quest event.
        if (target == null)
            return;

        ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, SkillStats.getProjectileType(this.skill),
                this.target, null, this.damageProvider);
        EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(this.unit, LQ_NIGHT_QUILL_STUN).setCount(1));
    }

}
