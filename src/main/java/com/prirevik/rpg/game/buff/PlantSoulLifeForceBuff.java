/*
 * Each tick builds a pooled magic DamageSource carrying the skill's X, hands it to the shared heal
 * routine, then returns it to the pool.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Plant Soul's life force: every second it heals its unit by the skill's X.
 */
public class PlantSoulLifeForceBuff extends SimpleIntervalBuff {
    public PlantSoulLifeForceBuff() {
        initTickInterval(1000L);
    }

    @Override
    protected void doTick(Entity entity) {
        // A tick does nothing if there is no skill or the unit is dead, so a unit at 0 HP is never
        // healed back.
        if (this.sourceSkill == null || entity.getHP() <= 0) {
            return;
        }
        DamageSource heal = DamageSource.obtain();
        heal.setDamage(this.sourceSkill.getX());
        heal.setSourceType(DamageSource.DamageSourceType.MAGIC);
        heal.setShowCombatText(false);
        CombatHelper.doHeal(entity, entity, heal, this.sourceSkill);
        DamageSource.free(heal);
    }
}
