package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;

/**
 * The Weredragon's drain: every tick it takes an amount of energy from its unit, for the
 * Weredragon (its source). The unit it holds cannot be moved meanwhile.
 */
public class WeredragonEnergyDrainBuff extends SimpleIntervalBuff implements IDebuff, IDrainBar, IImmovable {
    /**
     * Zero by default, so the drain does nothing until initEnergyPerTick sets a positive amount.
     */
    private float energyPerTick;

    /** The marker the Weredragon's other effects put on the units they hold. */
    public static class WeredragonIOtherBuff extends SimpleDurationBuff implements IDebuff {
    }

    @Override
    protected void doTick(Entity entity) {
        // Zero or negative amounts and units at 0 HP or below are skipped, so this never gives
        // energy.
        if (this.energyPerTick > 0 && entity.getHP() > 0) {
            // The amount is negated so that energy goes down. With no source, the drained unit is
            // its own source.
            CombatHelper.doEnergyChange(this.source != null ? this.source : entity, entity, -this.energyPerTick, false);
        }
    }

    public WeredragonEnergyDrainBuff initEnergyPerTick(float energyPerTick) {
        this.energyPerTick = energyPerTick;
        return this;
    }
}
