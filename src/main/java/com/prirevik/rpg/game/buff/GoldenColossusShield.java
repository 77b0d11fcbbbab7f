package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.DamageTypeData;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * The Gold Colossus' shield: only damage that its filter lets through wears it down; other
 * damage is blocked whole when blockNonMatchingDamage is set, else it passes the shield.
 */
public class GoldenColossusShield extends HealthShieldBuff {
    private DamageTypeData damageFilter;
    private boolean blockNonMatchingDamage;

    @Override
    public GoldenColossusShield initShieldSize(float size, Unit maker) {
        // The override only narrows the return type so the setters can be chained.
        super.initShieldSize(size, maker);
        return this;
    }

    @Override
    public float damageShield(float damage, DamageSource damageSource, Entity target) {
        // Without a filter all damage wears the shield down. Damage the filter rejects never
        // touches remaining: it is stopped whole or handed on whole.
        if (this.damageFilter != null && !this.damageFilter.willCauseDamage(damageSource)) {
            return this.blockNonMatchingDamage ? 0.0f : damage;
        }
        return super.damageShield(damage, damageSource, target);
    }

    public GoldenColossusShield setBlockNonMatchingDamage(boolean block) {
        this.blockNonMatchingDamage = block;
        return this;
    }

    public GoldenColossusShield setDamageFilter(DamageTypeData damageFilter) {
        this.damageFilter = damageFilter;
        return this;
    }
}
