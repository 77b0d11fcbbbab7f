package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.network.messages.SkillType;

/**
 * A passive skill that raises stats of its hero: the skill's X value goes to the data's x stat,
 * Y to y and Z to z. The hero's stats read the boost through CombatSkillHelper.getStat.
 */
public class StatBoostSkill extends PassiveCombatSkill {

    protected StatBoostData data;

    /** How much the skill of the type gives the hero for the stat type. */
    public static float getStat(SkillType type, IHero<?> hero, StatType statType, Object data) {
        // data must be a StatBoostData and not null, or the cast or the field reads below fail.
        StatBoostData boost = (StatBoostData) data;
        float total = 0.0f;
        // When the same stat sits in several slots, their values add. For example, x and y both
        // set to one stat give X + Y.
        if (statType == boost.x) {
            total += SkillStats.getX(type, hero);
        }
        if (statType == boost.y) {
            total += SkillStats.getY(type, hero);
        }
        if (statType == boost.z) {
            total += SkillStats.getZ(type, hero);
        }
        return total;
    }

    /** The stats and amounts the skill gives, from its X, Y and Z values. */
    public ObjectMap<StatType, Float> getBoosts() {
        // Each call builds a new map, which is empty without data. When two slots name the same
        // stat, the later slot's value replaces the earlier one.
        ObjectMap<StatType, Float> boosts = new ObjectMap<>();
        if (this.data != null) {
            if (this.data.x != null) {
                boosts.put(this.data.x, getX());
            }
            if (this.data.y != null) {
                boosts.put(this.data.y, getY());
            }
            if (this.data.z != null) {
                boosts.put(this.data.z, getZ());
            }
        }
        return boosts;
    }

    public StatBoostData getData() {
        return this.data;
    }

    @Override
    protected void setData(Object o) {
        super.setData(o);
        if (o instanceof StatBoostData) {
            this.data = (StatBoostData) o;
        }
    }

    /** The stats boosted by the skill's X, Y and Z values; any may be null. */
    public static class StatBoostData {
        /**
         * Any slot may be null; a null slot adds nothing to getBoosts.
         */
        public final StatType x;
        public final StatType y;
        public final StatType z;

        public StatBoostData(StatType x) {
            this(x, null, null);
        }

        public StatBoostData(StatType x, StatType y) {
            this(x, y, null);
        }

        public StatBoostData(StatType x, StatType y, StatType z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
