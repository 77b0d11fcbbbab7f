package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.IRemoveAwareBuff;
import com.prirevik.rpg.game.buff.IUnclearableBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

/**
 * Copies an enemy hero: a clone of it (the one the player chose, else the closest in front that
 * may be copied) joins the doppelganger's side for the effect duration, with the skill's X share
 * of the doppelganger's max HP. While the clone lives the doppelganger holds DoppelgangerActiveBuff
 * and the player's taps go to the clone's active skill.
 */
public class DoppelgangerSkill1 extends CastingSkill {

    private Unit chosenUnit;
    private Unit clone;

    /** The living clone, or null. */
    public Unit getClone() {
        // A dead clone is dropped here, so callers see null. Code that just got a non-null result
        // from this call may then use the field directly.
        if (clone != null && clone.getHP() <= 0) {
            clone = null;
        }
        return clone;
    }

    /** Whether this skill's unit is itself a clone made by a doppelganger. */
    public boolean getIsSkill() {
        return unit.hasBuff(DoppelgangerCloneBuff.class);
    }

    /** Whether more than one enemy could be copied, so that the player may choose. */
    public boolean hasMultipleEnemies() {
        // The list comes from TargetingHelper and is handed back right after counting, so it must
        // not be kept.
        Array<Unit> candidates = TargetingHelper.getEnemyTargets(unit, TargetingHelper.DOPPELGANGER_BLACKLIST);
        boolean multiple = candidates.size > 1;
        TargetingHelper.freeTargets(candidates);
        return multiple;
    }

    /** The enemy the player chose to copy. */
    public void setChosenUnit(Unit chosenUnit) {
        this.chosenUnit = chosenUnit;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        Unit original = chosenUnit;
        // Cleared at once so that a choice counts for one cast only. A choice that is missing or
        // no longer allowed falls back to the closest enemy in front.
        chosenUnit = null;
        if (original == null || !TargetingHelper.DOPPELGANGER_BLACKLIST.canTarget(unit, original)) {
            original = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT, TargetingHelper.DOPPELGANGER_BLACKLIST);
        }
        // If no enemy may be copied, nothing is spawned and no buff is given.
        if (original == null) {
            return;
        }
        // Only one clone at a time: a living one is killed before the new one is made.
        if (getClone() != null) {
            clone.setHP(0);
        }
        RaidInstance raid = (RaidInstance) unit.getScene();
        UnitData cloneData = new UnitData();
        cloneData.setType(original.getData().getType());
        cloneData.setRarity(original.getData().getRarity());
        cloneData.setLevel(original.getData().getLevel());
        cloneData.setStars(original.getData().getStars());
        HeroHelper.giveMaxSkills(cloneData);
        clone = new Unit(raid);
        clone.setData(cloneData);
        // For example, a max HP of 8000 and an X of 0.25 give 2000. The max is cut to an int,
        // while the HP keeps the float.
        float hp = unit.getMaxHP() * getX();
        clone.setOverrideMaxHP((int) hp);
        clone.setHP(hp);
        clone.initEnergy(0);
        clone.setTeam(unit.getTeam());
        clone.setYaw(unit.getYaw());
        clone.setParent(unit);
        Vector3 spawnPos = TempVars.obtainVec3().set(unit.getPosition());
        // Spawns the clone 200 units along x ahead of the doppelganger, on the side it faces.
        spawnPos.x += AIHelper.getDirection(unit) == Direction.RIGHT ? 200 : -200;
        clone.setPosition(spawnPos);
        TempVars.free(spawnPos);
        clone.setInitialized(true);
        raid.addUnit(clone);
        CombatSkillHelper.createCombatSkills(clone);
        // The doppelganger is the buff's source. When the buff ends, onRemove sets the clone's HP
        // to 0.
        clone.addBuff(new DoppelgangerCloneBuff().initDuration(getEffectDuration()), unit);
        addSelfBuff(new DoppelgangerActiveBuff().initDuration(getEffectDuration()));
    }

    @Override
    public void onEndStage() {
        super.onEndStage();
        // A clone never outlives the stage.
        if (getClone() != null) {
            clone.setHP(0);
            clone = null;
        }
    }

    /** Held by the doppelganger while its clone lives. */
    public static class DoppelgangerActiveBuff extends SimpleDurationBuff {
    }

    /** Held by a clone; the clone dies when it runs out. */
    public static class DoppelgangerCloneBuff extends SimpleDurationBuff implements IRemoveAwareBuff, IUnclearableBuff {
        @Override
        public void onRemove(Entity entity) {
            entity.setHP(0);
        }
    }
}
