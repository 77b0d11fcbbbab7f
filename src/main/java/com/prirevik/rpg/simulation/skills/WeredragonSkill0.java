/*
 * Basic attack whose form depends on whether the unit carries WeredragonBuff. Without the buff, it
 * launches a projectile at the nearest enemy using the X damage function and the skill's normal
 * trigger range. With the buff, it strikes that enemy directly using the Y function, and its
 * trigger range becomes the misc range of WEREDRAGON_0. Both damage providers and the projectile
 * effect are built in onPostInitialize and must exist before the first cast.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.WeredragonBuff;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class WeredragonSkill0 extends CastingSkill {

    /**
     * Basic-attack provider using X; used only by the ranged projectile.
     */
    SkillDamageProvider projectileDamage;

    BaseProjectileEffect projectileEffect;
    
    @Override
    protected String getCastAnimation() {
    	return AnimationType.attack.name();
    }

    @Override
    public float getTriggerRange() {
        // Melee form switches to the misc range of WEREDRAGON_0, so the AI approaches to a
        // different distance.
        return isRanged() ? super.getTriggerRange() : SkillStats.getMiscRange( SkillType.WEREDRAGON_0 );
    }

    public boolean isRanged() {
        // Ranged is the form without WeredragonBuff; the buff marks the transformed, melee state.
        return !unit.hasBuff( WeredragonBuff.class );
    }

    @Override
    protected void onCast() {
        target = TargetingHelper.getSingleEnemyTarget( unit, PositionTargetReducers.CLOSEST_TO_SOURCE );

        if ( target == null ) return;

        if ( isRanged() ) {
            ProjectileType projectileType = SkillStats.getProjectileType( SkillType.WEREDRAGON_0 );
            ProjectileHelper.launchProjectile( unit, null, projectileEffect, projectileType, target, null, projectileDamage );
        } else {
            CombatHelper.doDamageToTarget( unit, damageProvider, target );
        }
    }

    @Override
    public void onPostInitialize() {
        projectileDamage = SkillDamageProvider.makeBasicAttack( this ).setDamageFunction( SkillDamageProvider.DamageFunction.X );
        // Replaces the inherited damageProvider, so direct melee hits use the Y function.
        damageProvider = SkillDamageProvider.makeBasicAttack( this ).setDamageFunction( SkillDamageProvider.DamageFunction.Y );
        projectileEffect = new BaseProjectileEffect( unit );
    }
}
