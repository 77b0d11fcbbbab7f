/*
 * Fires a short beam-style basic attack at the closest enemy in front, or the closest enemy if
 * none is in front. The projectile only serves as the visual: it is placed halfway to the target
 * and removed after BEAM_DURATION, while the damage is dealt straight away. onInitialize sets a
 * basic-attack damage provider, and onPostInitialize replaces it with skill 4's X damage when the
 * unit has skill 4.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class CosmicElfSkill0 extends CastingSkill {
	
	/**
	 * Length of the pause action before the projectile's remove action.
	 */
	public static final long BEAM_DURATION = 199L;
	
	 @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }
    
    // Skill effect.
    @Override
    protected void onCast() {

        // Target the closest enemy in front, else the closest enemy.
        target = AIHelper.getClosestEnemyInFront(unit);
        if (target == null) {
            target = AIHelper.getClosestEnemy(unit);
        }
        if (target == null) {
            // With no enemy at all, no projectile is created and no damage is dealt.
            return;
        }

        Projectile projectile = new Projectile(unit.getScene(), unit);
        projectile.setDamageProvider(damageProvider);

        // Set the type of the projectile
        projectile.setType(getProjectileType());
        // Actions run in order: the projectile waits, then removes itself.
        projectile.addSimAction(ActionPool.createPauseAction(projectile, BEAM_DURATION));
        projectile.addSimAction(ActionPool.createRemoveAction(projectile));
        projectile.setPosition(unit.getPosition());
        // Launch position and yaw are taken from this adjusted start, before the halfway shift
        // below.
        ProjectileHelper.adjustLaunchPosition(unit, projectile);

        Vector3 targetPos = TempVars.obtainVec3();
        ProjectileHelper.calculateTargetPosition(target, getProjectileType(), targetPos);

        // Vector from the projectile to the target.
        Vector3 launchDir = TempVars.obtainVec3().set(targetPos).sub(projectile.getPosition());

        projectile.setLaunchPosition(projectile.getPosition());
        projectile.setLaunchTarget(targetPos);
        projectile.setYaw(AIHelper.getAngleBetween(projectile, target));

        // Move the projectile halfway toward the target...
        launchDir.scl(0.5f);
        projectile.setPosition(
            projectile.getPosition().x + launchDir.x,
            projectile.getPosition().y + launchDir.y,
            projectile.getPosition().z + launchDir.z
        );

        unit.getScene().addProjectile(projectile);

        // Damage is applied here at once rather than on projectile contact, using the same
        // provider just given to the projectile.
        CombatHelper.doDamageToTarget(unit, projectile.getDamageProvider(), target);

        // Both vectors came from the TempVars pool and are returned once the projectile has been
        // set up.
        TempVars.free(launchDir);
        TempVars.free(targetPos);
    }

    @Override
    protected void onInitialize() {
        // Always replaced here, before super.onInitialize, so the later override in
        // onPostInitialize wins.
        damageProvider = SkillDamageProvider.makeBasicAttack(this);
        super.onInitialize();
    }

    // With skill 4, the basic attack uses skill 4's damage.
    @Override
    public void onPostInitialize() {

        CombatSkill skillFour = unit.getCombatSkill(SkillType.COSMIC_ELF_4);

        if (skillFour != null) {
            // The damage is built from skill 4's values with the X function instead of this
            // skill's.
            damageProvider = SkillDamageProvider.makeBasicAttack(skillFour)
                .setDamageFunction(SkillDamageProvider.DamageFunction.X);
        }

    }
			
}
