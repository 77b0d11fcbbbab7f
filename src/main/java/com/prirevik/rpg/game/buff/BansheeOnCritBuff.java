package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.game.logic.CombatHelper;

/**
 * The Banshee's passive: each crit heals it by the skill's X percent of the crit's damage.
 */
public class BansheeOnCritBuff extends PassiveSkillBuff implements ISourceCritBuff {
    @Override
    public float onCrit(Entity source, Entity target, DamageSource damageSource, float damage) {
        // No heal without a skill to read X from, or once the Banshee is dead.
        if (this.sourceSkill != null && source.getHP() > 0) {
            DamageSource heal = DamageSource.obtain();
            // E.g. X of 20 on a 500 crit heals 100.
            heal.setDamage(damage * this.sourceSkill.getX() / 100.0f);
            heal.setSourceType(DamageSource.DamageSourceType.TRUE);
            CombatHelper.doHeal(source, source, heal, this.sourceSkill);
            DamageSource.free(heal);
        }
        // The crit's own damage passes on unchanged.
        return damage;
    }
}
