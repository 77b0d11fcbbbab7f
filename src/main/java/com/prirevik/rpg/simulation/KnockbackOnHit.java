package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.ai.AIHelper;

/**
 * Knocks each target hit back, away from the attacker, by a distance (over a time in seconds when
 * one is given).
 */
public class KnockbackOnHit extends BaseOnHit {
    protected final float distance;
    protected final float time;

    public KnockbackOnHit(float distance) {
        // A time of -1 means no time was given, so trigger uses the overload without a time.
        this(distance, -1.0f);
    }

    public KnockbackOnHit(float distance, float time) {
        this.distance = distance;
        this.time = time;
    }

    @Override
    public void trigger(Entity source, Entity target, DamageSource damageSource) {
        // Null or dead targets are never knocked back.
        if (target == null || target.getHP() <= 0) {
            return;
        }
        if (this.time > 0) {
            // The push goes along the direction from source to target, away from the attacker.
            CombatHelper.doKnockback(damageSource, source, target, AIHelper.getDirectionBetween(source, target), this.distance, this.time);
        } else {
            CombatHelper.doKnockback(damageSource, source, target, AIHelper.getDirectionBetween(source, target), this.distance);
        }
    }
}
