package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.HeadCrabDebuff;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

/** The head crab's basic attack (AttackSkill's hit); each hit that deals damage tries HeadCrabDebuff on the enemy for the effect duration. */
public class NpcHeadCrabSkill0 extends AttackSkill {

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Added after super.onInitialize(), which leaves damageProvider set. The debuff's level
        // and duration are read once here, not on each hit.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new HeadCrabDebuff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }
}
