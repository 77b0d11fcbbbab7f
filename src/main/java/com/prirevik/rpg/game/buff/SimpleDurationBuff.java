package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.BuffIcon;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * A buff that lasts a given time (in ms; a duration of -1 never runs out), then removes itself.
 * When a buff of the same class is added to the same entity, getStackingEffect of the buff that
 * is already there decides what happens.
 */
public class SimpleDurationBuff implements IBuff, IDurationBuff, IUpdateAwareBuff, IOtherBuffAddAwareBuff, ISourceAwareBuff,
        ISkillAwareBuff, ICopyableBuff, IAddAwareBuff, IRemoveAwareBuff {

    /** What happens when a buff of the same class is added while this one is on. */
    public enum StackingEffect {
        /** The new buff is not added. */
        KEEP_OLD,
        /** This buff is removed and the new one added. */
        KEEP_NEW,
        /** Both stay. */
        KEEP_BOTH,
        /** This buff gets the new one's time added; the new one is not added. */
        ADD_TIME_KEEP_OLD,
        /** This buff keeps the longer of both times; the new one is not added. */
        MAX_TIME_KEEP_OLD,
        /** The new buff gets the longer of both times and replaces this one. */
        MAX_TIME_KEEP_NEW
    }

    /**
     * The unscaled duration from initDuration; setDurationScale rescales from it.
     */
    protected long baseDuration = -1;
    /**
     * The scaled duration in ms; any negative value means the buff never runs out.
     */
    protected long duration = -1;
    protected long timeLeft = -1;
    protected float durationScale = 1.0f;
    protected float effectiveLevel;
    protected Entity source;
    protected CombatSkill sourceSkill;
    /**
     * Set by expiry or forceExpire; it makes update run even while duration is negative.
     */
    private boolean expired;

    @SuppressWarnings("unchecked")
    public <T extends SimpleDurationBuff> T initDuration(long duration) {
        this.baseDuration = duration;
        // Negative durations are not scaled, so -1 stays permanent. With 3000 ms and scale 1.5 the
        // duration becomes 4500.
        this.duration = duration < 0 ? duration : (long) (duration * this.durationScale);
        this.timeLeft = this.duration;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends SimpleDurationBuff> T initDuration(int duration) {
        return initDuration((long) duration);
    }

    @SuppressWarnings("unchecked")
    public <T extends SimpleDurationBuff> T initDuration(float duration) {
        // The cast truncates, so 1500.9 ms becomes 1500.
        return initDuration((long) duration);
    }

    @SuppressWarnings("unchecked")
    public <T extends SimpleDurationBuff> T initEffectiveLevel(float effectiveLevel) {
        this.effectiveLevel = effectiveLevel;
        return (T) this;
    }

    @Override
    public void connectSourceSkill(CombatSkill skill) {
        this.sourceSkill = skill;
    }

    @Override
    public void copyTo(IBuff other) {
        if (other instanceof SimpleDurationBuff) {
            SimpleDurationBuff that = (SimpleDurationBuff) other;
            that.baseDuration = this.baseDuration;
            that.duration = this.duration;
            that.timeLeft = this.timeLeft;
            that.durationScale = this.durationScale;
            that.effectiveLevel = this.effectiveLevel;
            that.source = this.source;
            that.sourceSkill = this.sourceSkill;
        }
    }

    /** Ends the buff on the next update. */
    public void forceExpire() {
        this.timeLeft = 0;
        this.expired = true;
    }

    /** Adds the icons shown over the entity for this buff; none by default. */
    public void getBuffIcons(Array<BuffIcon> icons) {
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    public float getDurationScale() {
        return this.durationScale;
    }

    public int getEffectiveLevel() {
        // Truncates toward zero, so 2.9 becomes 2.
        return (int) this.effectiveLevel;
    }

    @Override
    public Entity getSource() {
        return this.source;
    }

    /** Decides what happens when a buff of this class is added while this one is on. */
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        // The default keeps the old buff and gives it the longer of both times.
        return StackingEffect.MAX_TIME_KEEP_OLD;
    }

    @Override
    public long getTimeLeft() {
        return this.timeLeft;
    }

    public boolean isPermanent() {
        return this.duration < 0 && !this.expired;
    }

    @Override
    public IBuff makeInstance() throws InstantiationException, IllegalAccessException {
        // Needs a public no-argument constructor, or newInstance throws.
        return getClass().newInstance();
    }

    /** Called when the buff is added to entity; nothing by default. */
    @Override
    public void onAdd(Entity entity) {
    }

    /** Called when the buff is removed from entity; nothing by default. */
    @Override
    public void onRemove(Entity entity) {
    }

    /** Called once when the time runs out, before the buff is removed. */
    protected void onDurationExpired(Entity entity) {
    }

    @Override
    public boolean onOtherBuffAdd(Entity entity, Entity source, IBuff buff) {
        // Only exact class matches stack, so a subclass and its parent class both stay on.
        if (buff == this || buff.getClass() != getClass()) {
            return false;
        }
        // The cast is safe because both objects have the same class.
        SimpleDurationBuff other = (SimpleDurationBuff) buff;
        switch (getStackingEffect(buff)) {
            case KEEP_OLD:
                // Returning true refuses the new buff.
                return true;
            case KEEP_NEW:
                // The old buff is removed; returning false lets the new one be added.
                entity.removeBuff(this);
                return false;
            case ADD_TIME_KEEP_OLD:
                if (!isPermanent()) {
                    // E.g. 2000 ms left plus a new buff with 3000 ms left gives 5000 ms; a
                    // permanent buff stays as it is.
                    this.timeLeft += other.timeLeft;
                    this.duration += other.timeLeft;
                }
                return true;
            case MAX_TIME_KEEP_OLD:
                // A permanent new buff makes this one permanent too, since its -1 is copied.
                if (!isPermanent() && (other.isPermanent() || other.timeLeft > this.timeLeft)) {
                    this.timeLeft = other.timeLeft;
                    this.duration = other.duration;
                }
                return true;
            case MAX_TIME_KEEP_NEW:
                // The new buff takes the old time only when the old one lasts longer, e.g. old
                // 5000 ms and new 3000 ms makes the new one 5000 ms.
                if (!other.isPermanent() && (isPermanent() || this.timeLeft > other.timeLeft)) {
                    other.timeLeft = this.timeLeft;
                    other.duration = this.duration;
                }
                // Removes the old buff; returning false lets the new one be added.
                entity.removeBuff(this);
                return false;
            case KEEP_BOTH:
            default:
                return false;
        }
    }

    /** Sets the scale; the duration becomes the initial duration times the scale, keeping the time already passed. */
    @Override
    public void setDurationScale(float scale) {
        this.durationScale = scale;
        // Permanent buffs (and zero durations) are left unscaled.
        if (this.baseDuration > 0) {
            // E.g. 4000 ms with 1000 ms left means 3000 ms have passed. Scale 0.5 makes the
            // duration 2000 ms, and the time left becomes 0, so the buff ends on the next update.
            long elapsed = this.duration - this.timeLeft;
            this.duration = (long) (this.baseDuration * scale);
            this.timeLeft = Math.max(0, this.duration - elapsed);
        }
    }

    @Override
    public void setSource(Entity source) {
        this.source = source;
    }

    /** Counts the time down and removes the buff from entity once it has run out. */
    @Override
    public void update(Entity entity, long delta) {
        // Permanent buffs never count down, unless forceExpire has set expired.
        if (this.duration < 0 && !this.expired) {
            return;
        }
        // Clamped at 0, so a delta larger than timeLeft still ends the buff exactly once.
        this.timeLeft = Math.max(0, this.timeLeft - delta);
        if (this.timeLeft <= 0) {
            this.expired = true;
            // The hook runs before removal, while the buff is still on the entity.
            onDurationExpired(entity);
            entity.removeBuff(this);
        }
    }

    @Override
    public String toString() {
        return getBuffName() + " (" + this.timeLeft + "/" + this.duration + " ms)";
    }
}
