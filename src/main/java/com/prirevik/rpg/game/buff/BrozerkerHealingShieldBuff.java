package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Brozerker titan's shield: what is left of it when its time runs out heals its unit.
 */
public class BrozerkerHealingShieldBuff extends HealthShieldBuff {
    @Override
    protected void onDurationExpired(Entity entity) {
        super.onDurationExpired(entity);
        // Heals by exactly the unused shield, e.g. a 400 shield that took 150 heals 250; nothing
        // when used up or the unit is dead.
        if (this.remaining > 0 && entity.getHP() > 0) {
            DamageSource heal = DamageSource.obtain();
            heal.setDamage(this.remaining);
            heal.setSourceType(DamageSource.DamageSourceType.TRUE);
            // The heal is the Brozerker titan skill's, of the unit that made the shield.
            CombatHelper.doHeal(this.source, entity, heal, ((Unit) this.source).getCombatSkill(SkillType.BROZERKER_TITAN));
            DamageSource.free(heal);
        }
    }
}
