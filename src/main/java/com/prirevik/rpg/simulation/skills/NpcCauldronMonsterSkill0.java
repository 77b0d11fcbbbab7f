package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.simulation.skills.generic.AttackSkill;

/**
 * The cauldron monster's basic attack (AttackSkill's hit). While the attack plays, the cauldron
 * takes the hits it gets without a hit reaction.
 */
public class NpcCauldronMonsterSkill0 extends AttackSkill {

    /** Called when the monster is hit; true when the cauldron took the hit, so no hit reaction plays. */
    public boolean onHit(float damageAmount) {
        // Zero or negative damage never counts as taken, so it still gets the usual reaction.
        // Outside the attack, every hit does.
        return isUpdating() && damageAmount > 0;
    }
}
