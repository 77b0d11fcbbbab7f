/*
 * Gives a hero a stat boost plus one buff created at initialization. The data's buff class is
 * instantiated by reflection, linked to this skill if it is skill-aware, and added to the skill's
 * own unit with that unit as its source. The data class is built by chaining its with methods, and
 * each of them returns a new instance.
 */
package com.prirevik.rpg.simulation.skills.generic;

import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.ISkillAwareBuff;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * A stat boost that also gives its hero a buff of a given class for the whole fight.
 */
public class StatBoostWithBuffSkill extends StatBoostSkill {

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Plain StatBoostData, or no data at all, still gets the stat boost from the superclass
        // but no buff.
        if (!(this.data instanceof StatBoostWithBuffData)) {
            return;
        }
        Class<? extends IBuff> buffType = ((StatBoostWithBuffData) this.data).buffType;
        if (buffType == null) {
            return;
        }
        try {
            // The buff class needs an accessible no-argument constructor; if creation fails the
            // error is logged and the fight goes on without the buff.
            IBuff buff = buffType.newInstance();
            if (buff instanceof ISkillAwareBuff) {
                ((ISkillAwareBuff) buff).connectSourceSkill(this);
            }
            this.unit.addBuff(buff, this.unit);
        } catch (InstantiationException | IllegalAccessException e) {
            LOG.error("Problem creating a new buff of type " + buffType, e);
        }
    }

    /** The boosted stats, built with withX/withY/withZ, and the buff class. */
    public static class StatBoostWithBuffData extends StatBoostData {
        private Class<? extends IBuff> buffType;

        /**
         * Starts empty; for example new StatBoostWithBuffData().withX(a).withBuff(b) ends with x =
         * a, y and z null and buff class b.
         */
        public StatBoostWithBuffData() {
            super(null, null, null);
        }

        private StatBoostWithBuffData(StatType x, StatType y, StatType z, Class<? extends IBuff> buffType) {
            super(x, y, z);
            this.buffType = buffType;
        }

        public StatBoostWithBuffData withBuff(Class<? extends IBuff> buffType) {
            return new StatBoostWithBuffData(this.x, this.y, this.z, buffType);
        }

        public StatBoostWithBuffData withX(StatType x) {
            return new StatBoostWithBuffData(x, this.y, this.z, this.buffType);
        }

        public StatBoostWithBuffData withY(StatType y) {
            return new StatBoostWithBuffData(this.x, y, this.z, this.buffType);
        }

        public StatBoostWithBuffData withZ(StatType z) {
            return new StatBoostWithBuffData(this.x, this.y, z, this.buffType);
        }
    }
}
