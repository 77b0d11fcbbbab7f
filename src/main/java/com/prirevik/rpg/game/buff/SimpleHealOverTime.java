/*
 * Heals at every tick of the interval buff: doTick has CombatHelper heal the entity by the
 * provider's amount, with the buff's source as healer or the entity itself when none is set. Dead
 * entities and buffs without a provider are skipped.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.IDamageProvider;

/**
 * Healing over time: every tick its source heals the entity by the provider's amount.
 */
public class SimpleHealOverTime extends SimpleIntervalBuff {
    protected IDamageProvider damageProvider;

    @SuppressWarnings("unchecked")
    public <T extends SimpleHealOverTime> T initDamageProvider(IDamageProvider damageProvider) {
        this.damageProvider = damageProvider;
        return (T) this;
    }

    @Override
    protected void doTick(Entity entity) {
        if (this.damageProvider == null || entity.getHP() <= 0) {
            return;
        }
        Entity healer = this.source != null ? this.source : entity;
        CombatHelper.doHeal(healer, entity, this.damageProvider, this.damageProvider.getSkillSource());
    }
}
