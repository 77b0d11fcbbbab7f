/*
 * A hook for buffs that act just before their entity damages a target, plus a comparator that
 * ranks such buffs by a float priority.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.IDamageProvider;
import java.util.Comparator;

/**
 * Told before its entity damages a target; these run by priority, lowest first.
 */
public interface IDamageToTargetAware extends IBuff {
    Comparator<IDamageToTargetAware> PRIORITY_SORTER = new Comparator<IDamageToTargetAware>() {
        @Override
        public int compare(IDamageToTargetAware a, IDamageToTargetAware b) {
            return Float.compare(a.getDamageToTargetAwarePriority(), b.getDamageToTargetAwarePriority());
        }
    };

    /**
     * Buffs that don't override this all tie at 0, so negative values go ahead of them and
     * positive ones after.
     */
    default float getDamageToTargetAwarePriority() {
        return 0.0f;
    }

    void preDamageToTarget(Entity source, Entity target, IDamageProvider damageProvider);
}
