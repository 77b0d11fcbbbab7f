package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.IOnHit;

/**
 * The damage provider of a skill: the amount comes from one of the skill's stat functions (X, Y,
 * Z), from a custom function, or from the hero's attack damage for a basic attack without a
 * function; the type and
 * sub type come from the skill's stats unless they are set here. Each getDamageSource call builds
 * the source anew from the hero's current stats.
 */
public class SkillDamageProvider implements IDamageProvider {

    /** Which value of the skill gives the amount. */
    public enum DamageFunction {
        NONE, X, Y, Z, CUSTOM
    }

    /** Gives the amount for DamageFunction.CUSTOM. */
    public interface CustomDamageFunction {
        float getDamage();
    }

    protected final CombatSkill skill;
    private DamageFunction function;
    private final boolean basicAttack;
    private final boolean heal;
    private CustomDamageFunction customDamageFunction;
    /**
     * scaleDamage compounds on this value, while setDamageScalar replaces it. For example,
     * scaleDamage(1.5) then scaleDamage(2) gives 3.0.
     */
    private float damageScalar = 1.0f;
    private boolean canBeDodged = true;
    private boolean canCauseHits = true;
    private boolean trueDamage;
    private DamageSource.CritBehaviorType critBehavior = DamageSource.CritBehaviorType.CHECK;
    private DamageSource.DamageSourceType damageSourceType;
    private DamageSource.DamageSubType damageSourceSubType;
    /**
     * Triggers are copied into each built source in the order they were added.
     */
    private final Array<IOnHit> onHitTriggers = new Array<>();
    private final DamageSource damageSource = new DamageSource();

    public SkillDamageProvider(CombatSkill skill, DamageFunction function) {
        this(skill, function, false, false);
    }

    protected SkillDamageProvider(CombatSkill skill, DamageFunction function, boolean basicAttack, boolean heal) {
        this.skill = skill;
        this.function = function;
        this.basicAttack = basicAttack;
        this.heal = heal;
    }

    /** A basic attack: the hero's attack damage, physical unless the skill's stats say otherwise. */
    public static SkillDamageProvider makeBasicAttack(CombatSkill skill) {
        return new SkillDamageProvider(skill, DamageFunction.NONE, true, false);
    }

    /** Healing of the amount the function gives. */
    public static SkillDamageProvider makeHeal(CombatSkill skill, DamageFunction function) {
        return new SkillDamageProvider(skill, function, false, true);
    }

    /** Skill damage of the amount the function gives. */
    public static SkillDamageProvider makeSkill(CombatSkill skill, DamageFunction function) {
        return new SkillDamageProvider(skill, function, false, false);
    }

    public void addOnHitTrigger(IOnHit onHit) {
        this.onHitTriggers.add(onHit);
    }

    public void clearOnHitTriggers() {
        this.onHitTriggers.clear();
    }

    /** The amount before the scalar. */
    protected float getBaseDamage() {
        // Attack damage is used only while the function is NONE. Any other function takes over
        // even for a basic attack.
        if (this.basicAttack && this.function == DamageFunction.NONE) {
            return this.skill.getHero().getStat(StatType.ATTACK_DAMAGE);
        }
        switch (this.function) {
            case X:
                return this.skill.getX();
            case Y:
                return this.skill.getY();
            case Z:
                return this.skill.getZ();
            case CUSTOM:
                // CUSTOM without a function set gives 0.
                return this.customDamageFunction != null ? this.customDamageFunction.getDamage() : 0.0f;
            case NONE:
            default:
                return 0.0f;
        }
    }

    /**
     * The source for the next hit. The returned object belongs to this provider and changes on
     * the next call: callers copy it (DamageSource.obtain().copy(...)) before applying it.
     */
    @Override
    public DamageSource getDamageSource() {
        DamageSource ds = this.damageSource;
        // The same object is reset and refilled on every call, so nothing from the previous hit
        // carries over.
        ds.reset();
        ds.setDamage(getBaseDamage() * this.damageScalar);
        DamageSource.DamageSourceType type = this.damageSourceType;
        // The type is taken from the value set here first, then from the skill's stats. Only when
        // both are null is it MAGIC for a heal or PHYSICAL otherwise.
        if (type == null && this.skill != null) {
            type = this.skill.getDamageType();
        }
        if (type == null) {
            type = this.heal ? DamageSource.DamageSourceType.MAGIC : DamageSource.DamageSourceType.PHYSICAL;
        }
        // True damage replaces any type chosen above.
        if (this.trueDamage) {
            type = DamageSource.DamageSourceType.TRUE;
        }
        ds.setSourceType(type);
        DamageSource.DamageSubType subType = this.damageSourceSubType;
        if (subType == null && this.skill != null) {
            subType = this.skill.getDamageSubType();
        }
        // The sub type may stay null when neither this provider nor the skill gives one.
        ds.setSubType(subType);
        ds.setTrueDamage(this.trueDamage);
        ds.setBasicAttack(this.basicAttack);
        // A heal is never dodged and never causes hits, whatever the setters say.
        ds.setCanBeDodged(this.canBeDodged && !this.heal);
        ds.setCanCauseHits(this.canCauseHits && !this.heal);
        ds.setCritBehavior(this.critBehavior);
        // The reset source takes the triggers again on each call, while the provider's own list is
        // left unchanged.
        for (int i = 0; i < this.onHitTriggers.size; ++i) {
            ds.addOnHitTrigger(this.onHitTriggers.get(i));
        }
        return ds;
    }

    @Override
    public CombatSkill getSkillSource() {
        return this.skill;
    }

    /** Makes the damage true damage, which no resistance lowers. */
    public SkillDamageProvider makeTrueDamage() {
        this.trueDamage = true;
        return this;
    }

    /** Multiplies the scalar by scale. */
    public SkillDamageProvider scaleDamage(float scale) {
        // Scales multiply: 1.0, then 1.5, then 2 gives 3.0.
        this.damageScalar *= scale;
        return this;
    }

    public SkillDamageProvider setCanBeDodged(boolean canBeDodged) {
        this.canBeDodged = canBeDodged;
        return this;
    }

    public SkillDamageProvider setCanCauseHits(boolean canCauseHits) {
        this.canCauseHits = canCauseHits;
        return this;
    }

    public SkillDamageProvider setCritBehavior(DamageSource.CritBehaviorType critBehavior) {
        this.critBehavior = critBehavior;
        return this;
    }

    public SkillDamageProvider setCustomDamageFunction(CustomDamageFunction customDamageFunction) {
        this.customDamageFunction = customDamageFunction;
        return this;
    }

    /** Takes the amount from another function (a basic attack then no longer uses attack damage). */
    public SkillDamageProvider setDamageFunction(DamageFunction function) {
        this.function = function;
        return this;
    }

    public SkillDamageProvider setDamageScalar(float damageScalar) {
        this.damageScalar = damageScalar;
        return this;
    }

    public SkillDamageProvider setDamageSourceSubType(DamageSource.DamageSubType subType) {
        this.damageSourceSubType = subType;
        return this;
    }

    public SkillDamageProvider setDamageSourceType(DamageSource.DamageSourceType type) {
        this.damageSourceType = type;
        return this;
    }
}
