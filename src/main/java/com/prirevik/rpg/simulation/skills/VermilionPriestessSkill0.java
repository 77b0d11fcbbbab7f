/*
 * Basic attack that does nothing while the caster has a SimpleStunBuff and otherwise attacks as
 * AttackSkill does.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

public class VermilionPriestessSkill0 extends AttackSkill {
	@Override
	protected void onCast() {
		if (unit.hasBuff(SimpleStunBuff.class))
			return;
		super.onCast();
	}
}
