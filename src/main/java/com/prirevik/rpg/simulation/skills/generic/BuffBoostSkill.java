/*
 * Creates a buff from a class given in BuffBoostData and attaches it to the skill's own unit at
 * initialization, with that unit as source. makeBuff instantiates the class reflectively and links
 * skill-aware buffs back to this skill. Buffs that modify damage, react to skill activation or
 * update each tick are wrapped in DisableableWrapperBuff. The wrapper forwards each interface call
 * to the matching inner buff found by BuffHelper. While disabled, it suppresses damage
 * modification, activation reactions and updates.
 */
package com.prirevik.rpg.simulation.skills.generic;

import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IBuffWrapperBuff;
import com.prirevik.rpg.game.buff.ICopyableBuff;
import com.prirevik.rpg.game.buff.IDamageModifyingBuff;
import com.prirevik.rpg.game.buff.IDisableableBuff;
import com.prirevik.rpg.game.buff.IOtherBuffAddAwareBuff;
import com.prirevik.rpg.game.buff.ISkillActivationAwareBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.buff.ISourceAwareBuff;
import com.prirevik.rpg.game.buff.IUpdateAwareBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.DamageSource;

/**
 * A skill that gives its unit a buff of a specified type, wrapped so that it can be disabled where possible.
 * 
 */
public class BuffBoostSkill extends PassiveCombatSkill {

    /**
     * Set through setData, which rejects anything other than BuffBoostData; makeBuff needs it set
     * first.
     */
    protected BuffBoostData data;

    /**
     * Returns null when reflection fails, e.g. for a buff class without an accessible no-argument
     * constructor.
     */
    protected IBuff makeBuff() {
        IBuff newBuff = null;
        try {
            newBuff = this.data.buffType.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            LOG.error("Problem creating a new buff of type " + this.data.buffType, e);
        }

        if (newBuff == null) {
            return null;
        }

        // Linked before wrapping, so the inner buff keeps its connection to this skill.
        if (newBuff instanceof ISkillAwareBuff) {
            ((ISkillAwareBuff) newBuff).connectSourceSkill(this);
        }

        if ((newBuff instanceof IDamageModifyingBuff) || (newBuff instanceof ISkillActivationAwareBuff) || (newBuff instanceof IUpdateAwareBuff)) {
            DisableableWrapperBuff wrapper = new DisableableWrapperBuff();

            wrapper.setInnerBuff(newBuff);

            newBuff = wrapper;
        } else {
            // A buff matching none of the three interfaces is returned unwrapped and so cannot be
            // disabled through the wrapper.
            LOG.warn("buff: " + newBuff.getBuffName() + ", is not able to be wrapped with a buff wrapper.");
        }

        return newBuff;
    }

    @Override
    protected void onInitialize() {
        IBuff newBuff = makeBuff();
        // A failed creation is skipped instead of adding null.
        if (newBuff != null) {
            this.unit.addBuff(newBuff, this.unit);
        }
    }

    @Override
    protected void setData(Object o) {
        // super.setData runs before the type check, so the parent sees the object even when it is
        // then rejected.
        super.setData(o);
        if (!(o instanceof BuffBoostData)) {
            throw new IllegalArgumentException("BuffBoostSkill requires BuffBoostData");
        }
        this.data = (BuffBoostData) o;
    }

    public static class BuffBoostData {
        /**
         * Must name a concrete IBuff class with a no-argument constructor for makeBuff's
         * reflection.
         */
        private final Class<? extends IBuff> buffType;

        public BuffBoostData(Class<? extends IBuff> buffType) {
            this.buffType = buffType;
        }
    }

    // A buff that is able to disable/enable what it wraps.
    public static class DisableableWrapperBuff implements IBuff, IBuffWrapperBuff, ICopyableBuff, IDamageModifyingBuff,
            ISkillActivationAwareBuff, IUpdateAwareBuff, ISourceAwareBuff, IOtherBuffAddAwareBuff, IDisableableBuff {

        private boolean isDisabled;
        private Entity source;
        private IBuff buff;

        @Override
        public void copyTo(IBuff other) {
            // Expects the target to be another DisableableWrapperBuff; any other type throws
            // ClassCastException.
            DisableableWrapperBuff that = (DisableableWrapperBuff) other;
            // The inner buff is copied only if it exposes ICopyableBuff; otherwise the target
            // keeps whatever inner buff it already had.
            ICopyableBuff innerCopyable = BuffHelper.getBuffFromType(this.buff, ICopyableBuff.class);
            if (innerCopyable != null) {
                that.buff = BuffHelper.makeCopy(innerCopyable);
            }
            that.isDisabled = this.isDisabled;
            that.source = this.source;
        }

        @Override
        public String getBuffName() {
            StringBuilder sb = new StringBuilder();
            if (this.isDisabled) {
                sb.append("[DISABLED] ");
            }
            sb.append("BuffWrapper {");
            // Expects setInnerBuff to have been called.
            sb.append(this.buff.getBuffName());
            sb.append("}");
            return sb.toString();
        }

        @Override
        public IBuff getInnerBuff() {
            return this.buff;
        }

        @Override
        public Entity getSource() {
            return this.source;
        }

        @Override
        public boolean isDisabled() {
            return this.isDisabled;
        }

        @Override
        public IBuff makeInstance() throws InstantiationException, IllegalAccessException {
            // Creates an empty wrapper through the no-argument constructor; copyTo then fills in
            // the inner buff, flag and source.
            return getClass().newInstance();
        }

        @Override
        public float modifyDamage(Entity attacker, Entity defender, float currentDamage, DamageSource inputDamageSource,
                CombatSkill inputDamageSkill) {
            // While disabled, the damage passes through unchanged, just as when the inner buff
            // does not modify damage.
            if (!this.isDisabled) {
                IDamageModifyingBuff modifier = BuffHelper.getBuffFromType(this.buff, IDamageModifyingBuff.class);
                if (modifier != null) {
                    return modifier.modifyDamage(attacker, defender, currentDamage, inputDamageSource, inputDamageSkill);
                }
            }
            return currentDamage;
        }

        @Override
        public boolean onOtherBuffAdd(Entity attacker, Entity defender, IBuff potentialBuff) {
            // Unlike the other callbacks, this one is not gated on isDisabled, so a disabled
            // wrapper still forwards it.
            IOtherBuffAddAwareBuff innerBuff = BuffHelper.getBuffFromType(this.buff, IOtherBuffAddAwareBuff.class);
            if (innerBuff == null) {
                return false;
            }

            return innerBuff.onOtherBuffAdd(attacker, defender, potentialBuff);
        }

        @Override
        public boolean onSkillActivation(Entity unit, CombatSkill potentialSkill) {
            // A disabled wrapper, or an inner buff that does not react to skill activation,
            // reports false.
            if (!this.isDisabled) {
                ISkillActivationAwareBuff skillAware = BuffHelper.getBuffFromType(this.buff, ISkillActivationAwareBuff.class);
                if (skillAware != null) {
                    return skillAware.onSkillActivation(unit, potentialSkill);
                }
            }
            return false;
        }

        @Override
        public void setDisabled(boolean disabled) {
            // Passes the flag on to an inner buff that supports disabling, so both stay in step.
            IDisableableBuff disableable = BuffHelper.getBuffFromType(this.buff, IDisableableBuff.class);
            if (disableable != null) {
                disableable.setDisabled(disabled);
            }

            this.isDisabled = disabled;
        }

        @Override
        public void setInnerBuff(IBuff buff) {
            this.buff = buff;
        }

        @Override
        public void setSource(Entity source) {
            // Forwarded the same way, then stored for getSource and copyTo.
            ISourceAwareBuff innerSourceAware = BuffHelper.getBuffFromType(this.buff, ISourceAwareBuff.class);
            if (innerSourceAware != null) {
                innerSourceAware.setSource(source);
            }

            this.source = source;
        }

        @Override
        public void update(Entity unit, long delta) {
            // A disabled wrapper skips the inner update entirely.
            if (!this.isDisabled) {
                IUpdateAwareBuff update = BuffHelper.getBuffFromType(this.buff, IUpdateAwareBuff.class);
                if (update != null) {
                    update.update(unit, delta);
                }
            }
        }
    }
}
