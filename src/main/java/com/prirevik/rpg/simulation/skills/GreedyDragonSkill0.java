/*
 * Runs the dragon's basic attack. The closest enemy in front is the main target, and with a
 * positive splash range every enemy within that radius is hit instead. Before each hit,
 * addTastyDamage may swap the normal damage provider for a custom one. That happens when the unit
 * owns GreedyDragonSkill4 and the hit unit carries the TASTY tag.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

/**
 * Greedy's autoattack skill
 */
public class GreedyDragonSkill0 extends AttackSkill {
    
    /**
     * Returns base unchanged unless skill GREED_DRAGON_4 exists as a GreedyDragonSkill4 and the
     * entity has the TASTY tag. Then it returns a new custom provider whose damage is attack
     * damage plus skill 4's X, read at hit time. For example, attack damage 100 with X 30 gives
     * 130. The entity is cast to Unit, so it must be one.
     */
    private SkillDamageProvider addTastyDamage(Entity entity, SkillDamageProvider base) {
    	CombatSkill skill = unit.getCombatSkill(SkillType.GREED_DRAGON_4);
        SkillDamageProvider toReturn = base;
    	
    	if ( skill != null && skill instanceof GreedyDragonSkill4 ) {
    		final GreedyDragonSkill4 skill4 = (GreedyDragonSkill4) skill;
    		// The tag check gets both the unit's data type and the entity itself.
    		if ( UnitStats.hasTag(((Unit) entity).getData().getType(), HeroTag.TASTY, entity) ) {
    			toReturn = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.CUSTOM);
    			toReturn.setCustomDamageFunction(new SkillDamageProvider.CustomDamageFunction() {
    				
    				@Override
    				public float getDamage() {
    					return GreedyDragonSkill0.this.getHero().getStat(StatType.ATTACK_DAMAGE) + skill4.getX();
    				}
    			});
    		}
    	}
    	
    	return toReturn;
    }

	@Override
	protected void onCast() {
        // With no target found in front, the attack does nothing.
        if ( !setTarget(PositionTargetReducers.CLOSEST_IN_FRONT) ) {
            return;
        }
		
        if ( getSplashRange() > 0 ) {
            // In splash mode the main target is not hit separately; it is damaged only if it lies
            // inside the radius. Each unit gets its own tasty check. The pooled target array is
            // returned through TempVars once the loop ends.
            Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
            for ( Entity mainHitTarget :  targets ) {
            	SkillDamageProvider skillDamageProvider = addTastyDamage(mainHitTarget, damageProvider);
            	CombatHelper.doDamageToTarget( unit, skillDamageProvider, mainHitTarget );
            }
            TempVars.free(targets);
        }
        else {
        	SkillDamageProvider skillDamageProvider = addTastyDamage(target, damageProvider);
    		CombatHelper.doDamageToTarget( unit, skillDamageProvider, target );
        }
		
	}
}
