package com.prirevik.rpg.simulation.skills.generic;

import com.prirevik.rpg.game.objects.DamageTypeData;

/**
 * A passive skill that gives its unit the damage type data (immunities) it was mapped with.
 */
public class DamageTypeSkill extends PassiveCombatSkill {
    private DamageTypeData data;

    @Override
    protected void onInitialize() {
        // Without mapped data the unit's damage type data is left as it is. Otherwise the unit
        // gets data.copy(), not the mapped object.
        if (this.data != null) {
            this.unit.getData().setDamageTypeData(this.data.copy());
        }
    }

    @Override
    protected void setData(Object o) {
        super.setData(o);
        if (o instanceof DamageTypeData) {
            this.data = (DamageTypeData) o;
        }
    }
}
