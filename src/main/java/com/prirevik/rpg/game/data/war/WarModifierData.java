package com.prirevik.rpg.game.data.war;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SectionType;

/**
 * One guild war modifier: the stat change it gives the units it names, for how long, and how its
 * tag icon shows on each side.
 */
public class WarModifierData {

    /**
     * A set of units a modifier names: by tag, core stat, role, battlefield section, or all of
     * them, on one team or both.
     */
    public static class UnitSet {
        private HeroTag tag;
        private StatType coreStat;
        private HeroRole role;
        private SectionType position;
        private boolean all;
        private int teamNumber;

        public void setTag(HeroTag tag) { this.tag = tag; }

        public void setCoreStat(StatType coreStat) { this.coreStat = coreStat; }

        public void setRole(HeroRole role) { this.role = role; }

        public void setPosition(SectionType position) { this.position = position; }

        public void setAll(boolean all) { this.all = all; }

        /** The team the set is on, 1 or 2; zero for both. */
        public void setTeamNumber(int team) { this.teamNumber = team; }

        /**
         * The team filter runs first; the criteria are then OR-ed, so a set with none given and
         * all false matches nothing.
         */
        boolean matches(UnitData data, int team) {
            if (teamNumber != 0 && teamNumber != team) {
                return false;
            }
            return all
                || tag != null && UnitStats.hasTag(data.getType(), tag)
                || coreStat != null && UnitStats.getCoreStat(data.getType()) == coreStat
                || role != null && UnitStats.getRole(data.getType()) == role
                || position != null && UnitStats.getSection(data.getType()) == position;
        }
    }

    private final WarModifierType type;
    private TagColor attackerColor = TagColor.WHITE;
    private TagColor defenderColor = TagColor.WHITE;
    private StatType effect;
    private float effectAmount;
    private long effectDuration;
    private StatEffectType effectType = StatEffectType.FLAT;
    private HeroTag iconTag = HeroTag.NONE;
    /**
     * Both lists start empty, so matching works before any setter runs and then matches nothing.
     */
    private Array<UnitSet> effectTags = new Array<>();
    private Array<UnitSet> effectUnit = new Array<>();

    public WarModifierData(WarModifierType type) {
        this.type = type;
    }

    public WarModifierType getType() { return type; }

    public TagColor getAttackerColor() { return attackerColor; }

    public void setAttackerColor(TagColor color) { this.attackerColor = color; }

    public TagColor getDefenderColor() { return defenderColor; }

    public void setDefenderColor(TagColor color) { this.defenderColor = color; }

    public void setEffect(StatType effect) { this.effect = effect; }

    public float getEffectAmount() { return effectAmount; }

    public void setEffectAmount(float amount) { this.effectAmount = amount; }

    /** How long the effect lasts, in milliseconds; zero for the whole battle. */
    public void setEffectDuration(long duration) { this.effectDuration = duration; }

    public void setEffectType(StatEffectType type) { this.effectType = type; }

    public HeroTag getIconTag() { return iconTag; }

    public void setIconTag(HeroTag tag) { this.iconTag = tag; }

    /** The units whose tag icon the modifier marks. */
    public void setEffectTags(Array<UnitSet> sets) { this.effectTags = sets; }

    /** The units the modifier's effect applies to. */
    public void setEffectUnit(Array<UnitSet> sets) { this.effectUnit = sets; }

    private static boolean anyMatch(Array<UnitSet> sets, UnitData data, int team) {
        // Any one matching set is enough; an empty array matches no unit.
        for (UnitSet set : sets) {
            if (set.matches(data, team)) {
                return true;
            }
        }
        return false;
    }

    /** True when the modifier's icon marks the hero on the given team. */
    public boolean matchesTag(UnitData data, int team) {
        return anyMatch(effectTags, data, team);
    }

    /** True when the modifier's effect applies to the unit. */
    public static boolean matchesUnit(Unit unit, WarModifierData modifier) {
        return anyMatch(modifier.effectUnit, unit.getData(), unit.getTeam());
    }

    /** Gives the unit the modifier's stat change for its duration. */
    public void initializeOnUnit(Unit unit) {
        // Modifiers with no stat, the CONTENT_UPDATE stat or a zero amount add no buff at all.
        if (effect == null || effect == StatType.CONTENT_UPDATE || effectAmount == 0f) {
            return;
        }
        StatAdditionBuff buff = new StatAdditionBuff();
        buff.initStatModification(effect, effectAmount);
        // Any duration not above zero, negative ones included, is passed as -1, the value used for
        // the whole battle.
        buff.initDuration(effectDuration > 0 ? effectDuration : -1L);
        // The unit is given as the buff's own source.
        unit.addBuff(buff, unit);
    }
}
