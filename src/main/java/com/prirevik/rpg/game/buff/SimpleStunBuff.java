package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;

/**
 * Stuns its entity for its duration: its skills and actions stop.
 */
public class SimpleStunBuff extends SimpleDurationBuff implements IStunBuff, IDisableBuff, IDebuff, IAddAwareBuff {

    @Override
    public void onAdd(Entity entity) {
        // A stun interrupts whatever the unit was doing.
        if (entity instanceof Unit) {
            ((Unit) entity).cancelSkills();
        }
        // Runs for every entity, but only units have skills to cancel.
        entity.clearSimActions(false);
    }
}
