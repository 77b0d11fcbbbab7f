package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;

import java.util.Comparator;

/**
 * Absorbs damage to its entity up to its size; it breaks when the size is used up. Shields take
 * damage in priority order, lowest first.
 */
public class HealthShieldBuff extends ShieldBuff {

    /**
     * Ascending by getShieldPriority; shields of equal priority compare as equal, so their order
     * is left to the sort.
     */
    public static final Comparator<HealthShieldBuff> PRIORITY_SORTER = new Comparator<HealthShieldBuff>() {
        @Override
        public int compare(HealthShieldBuff a, HealthShieldBuff b) {
            return Float.compare(a.getShieldPriority(), b.getShieldPriority());
        }
    };

    protected float totalSize;
    protected float remaining;

    /** Sets the shield's size, raised by the LARGER_SHIELDS (in percent) of the unit that makes it. */
    public HealthShieldBuff initShieldSize(float size, Unit maker) {
        // E.g. size 1000 with LARGER_SHIELDS 20 gives 1200; a null maker leaves 1000. The shield
        // starts full.
        this.totalSize = size * shieldScale(maker, StatType.LARGER_SHIELDS);
        this.remaining = this.totalSize;
        return this;
    }

    /**
     * Sets how long the shield lasts, in ms (-1 for as long as it is not broken), lengthened by
     * the LONGER_SHIELDS (in percent) of the unit that makes it.
     */
    public HealthShieldBuff initShieldDuration(long duration, Unit maker) {
        // Negative durations skip scaling so -1 keeps meaning no end; e.g. 5000 with
        // LONGER_SHIELDS 10 gives 5500.
        initDuration(duration < 0 ? duration : (long) (duration * shieldScale(maker, StatType.LONGER_SHIELDS)));
        return this;
    }

    private static float shieldScale(Unit maker, StatType stat) {
        return maker == null ? 1.0f : 1.0f + maker.getStat(stat) / 100.0f;
    }

    public HealthShieldBuff initShieldDuration(float duration, Unit maker) {
        // Drops fractional milliseconds before the scale is applied.
        return initShieldDuration((long) duration, maker);
    }

    /** Takes damage into the shield and returns the damage left over. */
    public float damageShield(float damage, DamageSource damageSource, Entity target) {
        // Zero or negative damage comes back untouched and never breaks the shield.
        if (damage <= 0) {
            return damage;
        }
        // E.g. 300 damage into 200 remaining absorbs 200, breaks the shield and returns 100.
        float absorbed = Math.min(damage, this.remaining);
        this.remaining -= absorbed;
        if (this.remaining <= 0) {
            destroyShield(true);
        }
        return damage - absorbed;
    }

    @Override
    public void copyTo(IBuff other) {
        super.copyTo(other);
        if (other instanceof HealthShieldBuff) {
            ((HealthShieldBuff) other).totalSize = this.totalSize;
            ((HealthShieldBuff) other).remaining = this.remaining;
        }
    }

    /** The share of the shield left, from 0 to 1. */
    public float getDisplayPercentage() {
        // A shield of no size shows as empty instead of dividing by zero.
        return this.totalSize > 0 ? this.remaining / this.totalSize : 0.0f;
    }

    public float getRemaining() {
        return this.remaining;
    }

    public float getShieldPriority() {
        return 0.0f;
    }

    public float getTotalSize() {
        return this.totalSize;
    }

    @Override
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        return StackingEffect.KEEP_NEW;
    }
}
