/*
 * When the cast fires, launches one projectile from the caster toward a point 4000 units away
 * along x, on the side the caster faces, instead of at a target unit. A multi-collision action is
 * then attached to the projectile, sized by the projectile type's proximity range at the
 * projectile's current scale. The projectile effect is built once in onInitialize and reused by
 * every cast.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class WeeWitchSkill1 extends CastingSkill {

    /**
     * Created in onInitialize, so it has to exist before the first onCast.
     */
    protected BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // A pooled vector copy of the caster's position, so the adjustment below leaves the unit's
        // own position untouched.
        Vector3 shootPos = TempVars.obtainVec3().set( unit.getPosition() );
        ProjectileHelper.adjustLaunchPosition( unit, SkillStats.getProjectileType( skill ), shootPos );
        Direction dir = AIHelper.getDirection( unit );
        // Every direction other than LEFT shoots toward positive x.
        if ( dir == Direction.LEFT ) {
        	shootPos.x -= 4000.0f;
        } else {
        	shootPos.x += 4000.0f;
        }
        // The target argument is null and shootPos is passed, so the projectile heads for the
        // computed point and not for a unit.
        Projectile projectile = ProjectileHelper.launchProjectile( unit, null, projectileEffect, SkillStats.getProjectileType( skill ), null, shootPos, damageProvider );
        projectile.addParallelSimAction(ActionPool.createProjectileMultiCollisionAction( projectile, ProjectileStats.getProximityRange( SkillStats.getProjectileType( skill ),
                projectile.getScale() ) ) );

        // Goes back to the pool only after the launch call has used it.
        TempVars.free( shootPos );
    }
    
    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect( unit );
    }
}
