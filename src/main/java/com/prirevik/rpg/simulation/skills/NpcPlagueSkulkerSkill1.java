/*
 * A one-shot death skill: onActivate accepts only the first start, the cast throws one projectile
 * per rat type, and completing the cast kills the unit.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

/**
 * Started by the unit on its death, once: the skulker lets its three rats loose, each at a random
 * enemy for the skill's X, and dies once they are out.
 */
public class NpcPlagueSkulkerSkill1 extends CastingSkill {

    /**
     * One launch per entry; each rat picks its own random target, so two rats may land on the same
     * enemy.
     */
    private static final ProjectileType[] RATS = { ProjectileType.NPC_PLAGUE_SKULKER_1_RAT1,
            ProjectileType.NPC_PLAGUE_SKULKER_1_RAT2, ProjectileType.NPC_PLAGUE_SKULKER_1_RAT3 };

    private BaseProjectileEffect projectileEffect;
    /**
     * Set on the first accepted start and never cleared.
     */
    private boolean used;

    @Override
    public boolean canActivate() {
        return false;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected boolean onActivate() {
        // Once used is set, super.onActivate is not called again.
        if (used || !super.onActivate()) {
            return false;
        }
        used = true;
        return true;
    }

    @Override
    protected void onCast() {
        for (ProjectileType rat : RATS) {
            Unit ratTarget = TargetingHelper.getRandomCombatTarget(unit);
            // A rat with no combat target is skipped; the others still go.
            if (ratTarget != null) {
                ProjectileHelper.launchProjectile(unit, null, projectileEffect, rat, ratTarget, null, damageProvider);
            }
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // Runs even if no rat was launched.
        CombatHelper.killEntity(unit);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // One effect is shared by all three launches and needs the unit from the base setup.
        projectileEffect = new BaseProjectileEffect(unit);
    }
}
