/*
 * Holds one hit's amount and type, and flags that decide how it may be applied. After use, it also
 * holds the results written back by setDamageResults and setHealingDone. Sources link into a chain
 * through nextSource. copy duplicates the whole chain and scaleDamage scales every link. reset,
 * which pooling runs on free, frees the links after this one, so each link is owned by the one
 * before it.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.rpg.network.messages.HeroTag;

/**
 * One amount of damage (or healing) with its type and the rules for applying it. A source may
 * chain a next source, each link applied in turn. Sources are pooled: obtain, copy, free. After
 * it is applied a source also carries its results (damage done, whether it was mitigated, healing
 * done).
 */
public class DamageSource implements Pool.Poolable {

    public enum DamageSourceType {
        MAGIC, PHYSICAL, TRUE
    }

    /** The kinds of damage; each but NONE counts under its hero tag. */
    public enum DamageSubType {
        /**
         * NONE has a null tag, so getTag can return null.
         */
        NONE(null), BASHING(HeroTag.BASHING), ELECTRICAL(HeroTag.ELECTRIC), ENERGY(HeroTag.ENERGY),
        FIRE(HeroTag.FIRE), HOLY(HeroTag.HOLY), NECROTIC(HeroTag.NECROTIC), PIERCING(HeroTag.PIERCING),
        SLASHING(HeroTag.SLASHING), TOXIC(HeroTag.TOXIC), WATER(HeroTag.WATER);

        private final HeroTag tag;

        DamageSubType(HeroTag tag) {
            this.tag = tag;
        }

        public HeroTag getTag() {
            return tag;
        }
    }

    /** CHECK rolls for a crit as usual; NEVER never crits. */
    public enum CritBehaviorType {
        CHECK, NEVER
    }

    /**
     * Raw amount of this link only; scaleDamage multiplies it in place.
     */
    private float damage;
    private DamageSourceType sourceType = DamageSourceType.PHYSICAL;
    private DamageSubType subType = DamageSubType.NONE;
    private CritBehaviorType critBehavior = CritBehaviorType.CHECK;
    /**
     * Kept apart from critBehavior: canCrit reads only critBehavior.
     */
    private boolean mustCrit;
    private boolean canBeDodged = true;
    private boolean canCauseHits = true;
    private boolean canGiveAttackerEnergy = true;
    private boolean canGiveTargetEnergy = true;
    private boolean allowsLifeSteal = true;
    private boolean basicAttack;
    private boolean instantKill;
    private boolean partialDamage;
    private boolean showCombatText = true;
    /**
     * Either this flag or a TRUE source type makes isTrueDamage true.
     */
    private boolean trueDamage;
    /**
     * Next link, owned by this source: reset frees it, and copy gives the copy its own link.
     */
    private DamageSource nextSource;
    /**
     * Final and never replaced, only cleared and refilled.
     */
    private final Array<IOnHit> onHitTriggers = new Array<>();

    /**
     * Set only by setDamageResults and cleared by reset. BuffAddOnHit falls back to the planned
     * damage while it is false.
     */
    private boolean hasDamageResults;
    private float damageDone;
    private boolean mitigated;
    private float healingDone;

    /**
     * Comes from the libGDX Pools pool for this class, so it may be a recycled, reset instance.
     */
    public static DamageSource obtain() {
        return Pools.obtain(DamageSource.class);
    }

    /** Frees the source and every source chained after it. */
    public static void free(DamageSource source) {
        // Null is ignored. Pools.free resets the source, and reset frees the rest of the chain.
        if (source != null) {
            Pools.free(source);
        }
    }

    public void addOnHitTrigger(IOnHit onHit) {
        this.onHitTriggers.add(onHit);
    }

    public boolean allowsLifeSteal() {
        return this.allowsLifeSteal;
    }

    public boolean canBeDodged() {
        return this.canBeDodged;
    }

    public boolean canCauseHits() {
        return this.canCauseHits;
    }

    public boolean canCrit() {
        return this.critBehavior != CritBehaviorType.NEVER;
    }

    public boolean canGiveAttackerEnergy() {
        return this.canGiveAttackerEnergy;
    }

    public boolean canGiveTargetEnergy() {
        return this.canGiveTargetEnergy;
    }

    public void clearOnHitTriggers() {
        this.onHitTriggers.clear();
    }

    /** Makes this a copy of other, with copies of its chained sources; results are not copied. */
    public DamageSource copy(DamageSource other) {
        // Reset first, so no old value, result, trigger or chained source of this one survives the
        // copy.
        reset();
        // A null other leaves this source at its defaults.
        if (other == null) {
            return this;
        }
        this.damage = other.damage;
        this.sourceType = other.sourceType;
        this.subType = other.subType;
        this.critBehavior = other.critBehavior;
        this.mustCrit = other.mustCrit;
        this.canBeDodged = other.canBeDodged;
        this.canCauseHits = other.canCauseHits;
        this.canGiveAttackerEnergy = other.canGiveAttackerEnergy;
        this.canGiveTargetEnergy = other.canGiveTargetEnergy;
        this.allowsLifeSteal = other.allowsLifeSteal;
        this.basicAttack = other.basicAttack;
        this.instantKill = other.instantKill;
        this.partialDamage = other.partialDamage;
        this.showCombatText = other.showCombatText;
        this.trueDamage = other.trueDamage;
        // Adds the same trigger objects, so both sources share them while keeping separate arrays.
        this.onHitTriggers.addAll(other.onHitTriggers);
        if (other.nextSource != null) {
            // Copies each link into a fresh pooled source, recursively, so freeing the copy never
            // touches the original's links.
            this.nextSource = obtain().copy(other.nextSource);
        }
        return this;
    }

    public float getDamage() {
        return this.damage;
    }

    public float getDamageDone() {
        return this.damageDone;
    }

    public float getHealingDone() {
        return this.healingDone;
    }

    public DamageSource getNextSource() {
        return this.nextSource;
    }

    public Array<IOnHit> getOnHitTriggers() {
        return this.onHitTriggers;
    }

    public DamageSourceType getSourceType() {
        return this.sourceType;
    }

    public DamageSubType getSubType() {
        return this.subType;
    }

    public boolean hasDamageResults() {
        return this.hasDamageResults;
    }

    public boolean isBasicAttack() {
        return this.basicAttack;
    }

    public boolean isInstantKill() {
        return this.instantKill;
    }

    public boolean isPartialDamage() {
        return this.partialDamage;
    }

    public boolean isTrueDamage() {
        // Example: a MAGIC source with setTrueDamage(true) still counts as true damage.
        return this.trueDamage || this.sourceType == DamageSourceType.TRUE;
    }

    public boolean mustCrit() {
        return this.mustCrit;
    }

    /**
     * Restores the field initializers' values and drops results, triggers and the chain. Pools
     * calls it on free.
     */
    @Override
    public void reset() {
        this.damage = 0;
        this.sourceType = DamageSourceType.PHYSICAL;
        this.subType = DamageSubType.NONE;
        this.critBehavior = CritBehaviorType.CHECK;
        this.mustCrit = false;
        this.canBeDodged = true;
        this.canCauseHits = true;
        this.canGiveAttackerEnergy = true;
        this.canGiveTargetEnergy = true;
        this.allowsLifeSteal = true;
        this.basicAttack = false;
        this.instantKill = false;
        this.partialDamage = false;
        this.showCombatText = true;
        this.trueDamage = false;
        this.onHitTriggers.clear();
        // free resets the next link, which frees its own next link, so the whole tail goes back to
        // the pool.
        if (this.nextSource != null) {
            free(this.nextSource);
            this.nextSource = null;
        }
        this.hasDamageResults = false;
        this.damageDone = 0;
        this.mitigated = false;
        this.healingDone = 0;
    }

    /** Multiplies the damage of this source and every chained source. */
    public DamageSource scaleDamage(float scale) {
        // Example: damage 10 with a next link of 4, scaled by 1.5, gives 15 and 6.
        for (DamageSource s = this; s != null; s = s.nextSource) {
            s.damage *= scale;
        }
        return this;
    }

    public DamageSource setBasicAttack(boolean basicAttack) {
        this.basicAttack = basicAttack;
        return this;
    }

    public DamageSource setCanBeDodged(boolean canBeDodged) {
        this.canBeDodged = canBeDodged;
        return this;
    }

    public DamageSource setCanCauseHits(boolean canCauseHits) {
        this.canCauseHits = canCauseHits;
        return this;
    }

    public DamageSource setCanGiveAttackerEnergy(boolean canGiveAttackerEnergy) {
        this.canGiveAttackerEnergy = canGiveAttackerEnergy;
        return this;
    }

    public DamageSource setCanGiveTargetEnergy(boolean canGiveTargetEnergy) {
        this.canGiveTargetEnergy = canGiveTargetEnergy;
        return this;
    }

    public DamageSource setCritBehavior(CritBehaviorType critBehavior) {
        this.critBehavior = critBehavior;
        return this;
    }

    public DamageSource setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /** Records what applying this source did: the damage done and whether it went through whole. */
    public void setDamageResults(float damageDone, boolean succeeded) {
        // Stored inverted: a call with succeeded false marks the source as mitigated.
        this.hasDamageResults = true;
        this.damageDone = damageDone;
        this.mitigated = !succeeded;
    }

    public void setHealingDone(float healingDone) {
        this.healingDone = healingDone;
    }

    public DamageSource setIsInstantKill(boolean instantKill) {
        this.instantKill = instantKill;
        return this;
    }

    public DamageSource setMustCrit(boolean mustCrit) {
        this.mustCrit = mustCrit;
        return this;
    }

    public DamageSource setParitialDamage(boolean partialDamage) {
        this.partialDamage = partialDamage;
        return this;
    }

    public DamageSource setShowCombatText(boolean showCombatText) {
        this.showCombatText = showCombatText;
        return this;
    }

    public DamageSource setSourceType(DamageSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public DamageSource setSubType(DamageSubType subType) {
        // Null becomes NONE, so getSubType never returns null.
        this.subType = subType != null ? subType : DamageSubType.NONE;
        return this;
    }

    public DamageSource setTrueDamage(boolean trueDamage) {
        this.trueDamage = trueDamage;
        return this;
    }

    public boolean showCombatText() {
        return this.showCombatText;
    }

    public boolean wasMitigated() {
        return this.mitigated;
    }
}
