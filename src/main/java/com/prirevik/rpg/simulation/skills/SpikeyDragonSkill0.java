/*
 * Basic attack that launches five projectiles at the closest enemy, each spawned at a random
 * offset of up to variation around the target's x and y. Only the projectile at index 3 uses the
 * real damage provider and the base projectile effect. The others use a provider with the NONE
 * damage function and an empty effect.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.IProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class SpikeyDragonSkill0 extends CastingSkill {

    /**
     * This private field has the same name as the damageProvider that CastingSkill exposes to
     * subclasses, so inside this class it hides that one.
     */
    private SkillDamageProvider damageProvider;
    private SkillDamageProvider noDamageProvider;
    private EmptyProjectileEffect noProjectileEffect;
    private BaseProjectileEffect projectileEffect;

    /**
     * Each spawn offset lies in [-variation, variation). A nextFloat of 0.25 gives 0.25 * 20 - 10
     * = -5.
     */
    private float variation = 10f;

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected void onCast() {
        target = AIHelper.getClosestEnemy(unit);

        if (target == null) {
            return;
        }

        // One pooled vector is reused for all five launches and is returned to TempVars after the
        // loop.
        Vector3 spawnPos = TempVars.obtainVec3();
        for (int i = 0; i < 5; i++) {
            // only the fourth projectile deals damage
            SkillDamageProvider projectileDamageProvider = noDamageProvider;
            IProjectileEffect pEffect = noProjectileEffect;
            ProjectileType type = null;
            switch (i) {
            case 0:
                type = ProjectileType.SPIKEY_DRAGON_0_0;
                break;
            case 1:
                type = ProjectileType.SPIKEY_DRAGON_0_1;
                break;
            case 2:
                type = ProjectileType.SPIKEY_DRAGON_0_2;
                break;
            case 3:
                projectileDamageProvider = damageProvider;
                pEffect = projectileEffect;
                type = ProjectileType.SPIKEY_DRAGON_0_3;
                break;
            default:
                type = ProjectileType.SPIKEY_DRAGON_0_4;
                break;
            }
            // Each spawn point starts at the target's position and then shifts only on x and y.
            spawnPos.set(target.getPosition());
            spawnPos.x += unit.getScene().getRnd().nextFloat() * variation * 2 - variation;
            spawnPos.y += unit.getScene().getRnd().nextFloat() * variation * 2 - variation;
            ProjectileHelper.launchProjectile(unit, null, pEffect, type, target, spawnPos, projectileDamageProvider);
        }
        TempVars.free(spawnPos);
    }

    @Override
    protected void onInitialize() {
        // All providers and effects are built before super.onInitialize() is called.
        damageProvider = SkillDamageProvider.makeBasicAttack(this);
        noDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.NONE);
        noProjectileEffect = new EmptyProjectileEffect(unit);
        projectileEffect = new BaseProjectileEffect(unit);
        super.onInitialize();
    }

}
