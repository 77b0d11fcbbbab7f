package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.objects.DamageTypeData;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.skills.generic.DamageTypeSkill;

/**
 * A passive skill that gives the king imp the damage type data it was mapped with: it is immune to
 * one type of damage, which its shield bubble shows.
 */
public class NpcKingImpSkill1 extends DamageTypeSkill {

    private DamageSourceType immunity;

    /** The type of damage the imp is immune to, or null. */
    public DamageSourceType getDamageSourceType() {
        return immunity;
    }

    @Override
    protected void setData(Object o) {
        super.setData(o);
        // Other data leaves immunity as it was.
        if (o instanceof DamageTypeData) {
            // The data answers only whether a damage source hurts, so each type is tried.
            DamageSource probe = DamageSource.obtain();
            // The first type that causes no damage wins; data that blocks several types records
            // only the first in enum order.
            for (DamageSourceType type : DamageSourceType.values()) {
                probe.setSourceType(type);
                if (!((DamageTypeData) o).willCauseDamage(probe)) {
                    immunity = type;
                    break;
                }
            }
            // The probe is handed back after the loop. When every type hurts, immunity stays null.
            DamageSource.free(probe);
        }
    }
}
