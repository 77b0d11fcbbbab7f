/*
 * Marks the closest eligible enemy in front with TastyBuff, which GreedyDragonSkill0 turns into
 * bonus attack damage against TASTY-tagged targets. A candidate must exist for the skill to
 * activate. The unit is steadfast for the duration through a buff removed by an unclearable
 * action. The buff is applied only on the animation event skill3_01, which searches for the target
 * again and first removes any UnTastyBuff.
 */
package com.prirevik.rpg.simulation.skills;

import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.GreedyDragonSteadfastBuff;
import com.prirevik.rpg.game.buff.TastyBuff;
import com.prirevik.rpg.game.buff.UnTastyBuff;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTargetTest;
import com.prirevik.rpg.simulation.RunnableAction;
import com.prirevik.rpg.simulation.TagTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/**
 * Marks the target as tasty
 */
public class GreedyDragonSkill4 extends CastingSkill  {

	private Unit getSingleEnemyTastyTarget() {
		// Candidates are non-NPC enemies closest in front that lack the UNSTABLE tag and have no
		// TastyBuff. If the first pick has no UnTastyBuff, the search is repeated with the TASTY
		// tag also excluded. That second search may return null.
		Unit toReturn = TargetingHelper.getSingleEnemyTarget(unit, 
				PositionTargetReducers.CLOSEST_IN_FRONT, 
				TagTest.create(HeroTag.UNSTABLE, false),
				BuffTargetTest.doesNotHaveBuff(TastyBuff.class), 
				TargetingHelper.NOT_NPC);
		// Keep a target marked untasty; otherwise look for one without the tasty tag
		if ( toReturn != null && !toReturn.hasBuff(UnTastyBuff.class)) {
			toReturn = TargetingHelper.getSingleEnemyTarget(unit, 
					PositionTargetReducers.CLOSEST_IN_FRONT, 
					TagTest.create(HeroTag.UNSTABLE, false), 
					TagTest.create(HeroTag.TASTY, false), 
					BuffTargetTest.doesNotHaveBuff(TastyBuff.class), 
					TargetingHelper.NOT_NPC);
		}
		return toReturn;
	}
	
	@Override
	public boolean canActivate() {
		return super.canActivate() && getSingleEnemyTastyTarget() != null;
	}

	@Override
	protected String getCastAnimation() {
		return AnimationType.skill3.name();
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
	 * Intentionally empty: the effect is applied from the animation event in onEvent instead.
	 */
	@Override
	protected void onCast() {
		
	}

	@Override
	protected void onEvent(Event event) {
		String animEventName = event.getData().getName();
        // The target is looked up again at the animation event, so it may differ from the one that
        // allowed activation, or be gone. An UnTastyBuff on it is removed before TastyBuff is
        // added, with this unit as the source.
        if (animEventName.equalsIgnoreCase("skill3_01")) {
            Unit tastyTarget = getSingleEnemyTastyTarget();
            if ( tastyTarget != null ) {
            	if ( tastyTarget.hasBuff(UnTastyBuff.class) ) {
            		tastyTarget.removeBuffs(UnTastyBuff.class);
            	}
            	tastyTarget.addBuff(new TastyBuff(), unit);
            }
        }
	}
}
