/*
 * Runs a shield-breaking basic attack. Activation makes the unit steadfast and queues an
 * unclearable action that removes that buff once the skill's actions are done. The cast picks the
 * closest enemy in front and destroys its health shields, or those of every enemy in the splash
 * radius when splashing. It then hands off to the base attack to deal damage. onInitialize
 * replaces the damage provider with one based on X that knocks targets back.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.GreedyDragonSteadfastBuff;
import com.prirevik.rpg.game.buff.HealthShieldBuff;
import com.prirevik.rpg.game.buff.ShieldBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.RunnableAction;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

/**
 * Skill2: Becomes steadfast for the skill, pops health shields on the targets hit, does x damage and knocks back
 */
public class GreedyDragonSkill2 extends AttackSkill {

	@Override
	protected String getCastAnimation() {
		return AnimationType.skill2.name();
	}
	
	@Override
	protected boolean onActivate() {
		boolean activated = super.onActivate();

		// Become steadfast for skill duration
	    unit.addBuff(new GreedyDragonSteadfastBuff(), unit);
	    // Queued after the base activation actions and marked unclearable, so the steadfast buff
	    // is removed even when clearable actions are cleared.
	    RunnableAction removeBuffAction = ActionPool.createRunnableAction(unit, new Runnable() {
			
			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				unit.removeBuffs(GreedyDragonSteadfastBuff.class);
			}
		});
	    removeBuffAction.setClearable(false);
	    addAction(removeBuffAction);
		
		return activated;
	}

	/**
	 * Destroys every HealthShieldBuff on the target, skipping null entries, then returns the
	 * pooled array to TempVars.
	 */
	private static void popShields(Entity target) {
		Array<HealthShieldBuff> hsBuffs = target.getBuffs(HealthShieldBuff.class);
		
		for ( ShieldBuff hsBuff : hsBuffs ) {
			if ( hsBuff != null ) {
				hsBuff.destroyShield(false);
			}
		}
        TempVars.free(hsBuffs);
	}
	
	@Override
	protected void onCast() {
		if ( !setTarget(PositionTargetReducers.CLOSEST_IN_FRONT) ) {
			return;
		}
		
        // Shields are popped before super.onCast deals the damage, so that damage lands on
        // unshielded targets. In splash mode the enemies popped are those within getSplashRange of
        // the unit.
        if ( getSplashRange() > 0 ) {
            Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
            for ( Entity mainHitTarget : targets ) {
            	popShields(mainHitTarget);
            }
            TempVars.free(targets);
        } else {
        	popShields(target);
        }
        
        // Now do the damage (which is the base class functionality)
        super.onCast();
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();

		// Damage is X and counts as a basic attack. Each hit also triggers a knockback with
		// strength Y.
		damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        damageProvider.getDamageSource().setBasicAttack(true);
        damageProvider.addOnHitTrigger(new KnockbackOnHit(getY()));
	}
}
