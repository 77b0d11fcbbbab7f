package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ICopyableBuff;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Adds a copy of a buff to each target hit (the buff itself when it cannot be copied). With
 * requireDamage only hits that did damage count.
 */
public class BuffAddOnHit extends BaseOnHit {
    protected final IBuff buff;
    protected boolean requireDamage;

    public BuffAddOnHit(IBuff buff) {
        this.buff = buff;
    }

    /** The buff to add for one hit. */
    protected IBuff makeBuff() {
        // Each target gets its own copy; if makeCopy gives null, the shared buff is used instead.
        if (this.buff instanceof ICopyableBuff) {
            IBuff copy = BuffHelper.<IBuff>makeCopy((ICopyableBuff) this.buff);
            return copy != null ? copy : this.buff;
        }
        return this.buff;
    }

    /** Whether the hit counts: with requireDamage it must have done damage. */
    protected boolean counts(DamageSource damageSource) {
        if (!this.requireDamage) {
            return true;
        }
        // Before any damage results are recorded, the raw damage is used. damageSource must not be
        // null when requireDamage is set.
        float done = damageSource.hasDamageResults() ? damageSource.getDamageDone() : damageSource.getDamage();
        return done > 0;
    }

    public BuffAddOnHit setRequireDamage(boolean requireDamage) {
        this.requireDamage = requireDamage;
        return this;
    }

    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
        // Dead targets never receive the buff.
        if (target == null || target.getHP() <= 0 || !counts(damageSource)) {
            return;
        }
        target.addBuff(makeBuff(), source);
    }
}
