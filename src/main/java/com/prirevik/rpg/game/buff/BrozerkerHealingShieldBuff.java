package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Brozerker titan's shield: what is left of it when its time runs out heals its unit.
 */
public class BrozerkerHealingShieldBuff extends HealthShieldBuff {
    @Override
    protected void onDurationExpired(Entity entity) {
        super.onDurationExpired(entity);
        if (this.remaining > 0 && entity.getHP() > 0) {
            DamageSource heal = DamageSource.obtain();
            heal.setDamage(this.remaining);
            heal.setSourceType(DamageSource.DamageSourceType.TRUE);
            CombatHelper.doHeal(this.source != null ? this.source : entity, entity, heal, this.sourceSkill);
            DamageSource.free(heal);
        }
    }
}
