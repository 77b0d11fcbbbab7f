/*
 * Fires an untargeted wave in the caster's facing direction that knocks back whoever it hits. The
 * knockback distance is the small fixed 0.1 while the caster has KrakenKingActiveBuff and comes
 * from the skill's misc range otherwise; the knockback time is 0.3 in both cases.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.KnockbackOnHit;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;

public class AquaticManSkill1 extends CastingSkill
{
	public static final float KNOCK_BACK_TIME = 0.3f;
	public static final float KNOCK_BACK_KRAKEN_KING = 0.1f;
	
	private UntargetedDirectionalProjectileHandler wave;
	
	@Override
	protected String getCastAnimation()
	{
		return AnimationType.skill1.name();
	}

	@Override
	protected void onCast()
    {
	    if (unit.hasBuff(KrakenKingSkill1.KrakenKingActiveBuff.class))
	    {
	    	// The knockback trigger goes onto the damage provider the wave was built with, just
	    	// before firing, so the wave's hits apply it.
	    	damageProvider.addOnHitTrigger(new KnockbackOnHit(KNOCK_BACK_KRAKEN_KING, KNOCK_BACK_TIME));
	    }
	    else
	    {
	    	damageProvider.addOnHitTrigger(new KnockbackOnHit(getMiscRange(), KNOCK_BACK_TIME));
	    }
	    
	    wave.fire(unit.getPosition(), AIHelper.getDirection(unit));
    }

	@Override
	protected void onInitialize()
	{
		super.onInitialize();
		// onCast fires through this handler, so it must exist before the first cast; it is given
		// this skill and its damage provider.
		wave = new UntargetedDirectionalProjectileHandler(this, damageProvider);
	}

}
