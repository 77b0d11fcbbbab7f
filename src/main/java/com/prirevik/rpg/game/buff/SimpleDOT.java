/*
 * Deals damage at every tick of the interval buff. doTick copies the provider's damage source and
 * marks it as neither dodgeable nor able to cause hits. CombatHelper then deals it from the buff's
 * source, or from the entity itself when no source is set, and the damage done is added to a
 * running total.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;

/**
 * Damage over time: every tick its source deals the provider's damage to the entity.
 */
public class SimpleDOT extends SimpleIntervalBuff implements IDOTBuff, IDebuff {
    protected IDamageProvider damageProvider;
    private float totalDamage;

    @SuppressWarnings("unchecked")
    public <T extends SimpleDOT> T initDamageProvider(IDamageProvider damageProvider) {
        this.damageProvider = damageProvider;
        return (T) this;
    }

    @Override
    protected void doTick(Entity entity) {
        // Ticks do nothing once the entity is at zero HP or when no provider was set.
        if (this.damageProvider == null || entity.getHP() <= 0) {
            return;
        }
        Entity attacker = this.source != null ? this.source : entity;
        // The flags below are set on the obtained copy, not on the provider's own source, and the
        // copy is freed only after its damage done has been read.
        DamageSource ds = DamageSource.obtain().copy(this.damageProvider.getDamageSource());
        ds.setCanBeDodged(false);
        ds.setCanCauseHits(false);
        CombatHelper.doDirectDamage(attacker, entity, ds, this.damageProvider.getSkillSource());
        this.totalDamage += ds.getDamageDone();
        DamageSource.free(ds);
    }

    /** All the damage the ticks have done so far. */
    public float getTotalDamage() {
        return this.totalDamage;
    }
}
