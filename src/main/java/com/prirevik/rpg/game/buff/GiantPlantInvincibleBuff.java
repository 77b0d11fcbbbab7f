package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The giant plant takes no damage; with allowDOT, damage over time (damage that can neither be
 * dodged nor cause hits) still goes through.
 */
public class GiantPlantInvincibleBuff extends SimpleDurationBuff implements IModifyTakenDamageStage2 {
    private boolean allowDOT;

    @Override
    public float modifyDamage(Entity attacker, Entity defender, float damage, DamageSource damageSource, CombatSkill skill) {
        // Damage that can neither be dodged nor cause hits counts as damage over time here;
        // everything else, and all damage without allowDOT, becomes 0.
        if (this.allowDOT && !damageSource.canBeDodged() && !damageSource.canCauseHits()) {
            return damage;
        }
        return 0.0f;
    }

    public GiantPlantInvincibleBuff setAllowDOT(boolean allowDOT) {
        this.allowDOT = allowDOT;
        return this;
    }
}
