/*
 * Keeps three root minions alive around the boss as a passive skill. Each slot in the minion table
 * counts down while it is empty. When the countdown reaches zero and the owner still has HP, the
 * slot spawns a unit at its fixed spot. Once that unit's HP drops to zero, the slot is cleared and
 * the countdown restarts from getY(). onInitialize spreads out the first spawns from getX(), and
 * every passive tick sends each slot to either the spawning or the living handler.
 */
package com.prirevik.rpg.simulation.skills.bosses;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.buff.PreventsDisables;
import com.prirevik.rpg.game.buff.SteadfastBuff;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;

public class GiantPlantSpawnerSkill extends PassiveCombatSkill {
    public static final float FAR_RIGHT_MINION_X = 800.0f;
    /**
     * Three slots: one at x 0 and 30% of the playable height, and two at x plus and minus 800 and
     * 85% of the height.
     */
    private GiantPlantSpawnerSkill.MinionData[] minions = new GiantPlantSpawnerSkill.MinionData[]{
        new GiantPlantSpawnerSkill.MinionData(0.0f, Environment.PLAYABLE_BOUNDS.y + 0.3f * Environment.PLAYABLE_BOUNDS.height),
        new GiantPlantSpawnerSkill.MinionData(FAR_RIGHT_MINION_X, Environment.PLAYABLE_BOUNDS.y + 0.85f * Environment.PLAYABLE_BOUNDS.height),
        new GiantPlantSpawnerSkill.MinionData(-FAR_RIGHT_MINION_X, Environment.PLAYABLE_BOUNDS.y + 0.85f * Environment.PLAYABLE_BOUNDS.height)
    };

    /**
     * Width of the window over which the first spawns are spread, ending at getX().
     */
    public static final long spawnOffset = 500;

    static class MinionData {
        /**
         * Stays -1 until onInitialize replaces it; it is counted down only while the slot's unit
         * is null.
         */
        long cooldownTillSpawn = -1;
        Vector3 spawnLocation = new Vector3();
        /**
         * Null means the slot is empty and counting down; non-null means a spawned minion is being
         * watched.
         */
        Unit unit;

        public MinionData (final float x, final float y) {
            this.spawnLocation.set(x, y, 0.0f);
        }
    }

    /**
     * A minion at zero HP or below frees its slot, and the respawn countdown restarts at getY()
     * truncated to a long.
     */
    private void handleLivingMinion(MinionData minionData, final long deltaMs) {
        if (minionData.unit.getHP() <= 0) {
            minionData.unit = null;
            minionData.cooldownTillSpawn = (long)getY();
        }
    }

    private void handleSpawningMinion(MinionData minionData, final long deltaMs) {
        minionData.cooldownTillSpawn -= deltaMs;

        // If the owner is dead nothing spawns, and the countdown just keeps going further below
        // zero.
        if (minionData.cooldownTillSpawn <= 0 && unit.getHP() > 0.0f) {
            minionData.unit = spawnMinion(minionData.spawnLocation);
            // The unit is added to the scene before its AI is initialised.
            unit.getScene().addUnit(minionData.unit);
            AIHelper.onInit(minionData.unit);
        }
    }

    /**
     * Builds a root unit that copies the owner's level, stars, rarity and team, and registers fire
     * and slashing as damage subtypes it takes.
     */
    private Unit spawnMinion(final Vector3 position) {
        UnitData data = new UnitData();
        data.getDamageTypeData().addDamagedBy(DamageSource.DamageSubType.FIRE);
        data.getDamageTypeData().addDamagedBy(DamageSource.DamageSubType.SLASHING);

        Unit x = new Unit(scene);
        data.setLevel(unit.getData().getLevel());
        data.setStars(unit.getData().getStars());
        data.setRarity(unit.getData().getRarity());
        data.setType(UnitType.NPC_GIANT_PLANT_ROOT);

        HeroHelper.giveMaxSkills(data);
        x.setData(data);
        x.setTeam(unit.getTeam());
        x.setPosition(position);
        // HP is set after setData so that getMaxHP reflects the new unit data.
        x.setHP(x.getMaxHP());
        x.setInitialized(true);
        CombatSkillHelper.createCombatSkills(x);

        // Steadfast with duration -1 is permanent; PreventsDisables is added alongside it.
        x.addBuff(new SteadfastBuff().initDuration(-1), x);
        x.addBuff(new PreventsDisables(), x);
        return x;
    }

    @Override
    protected void onInitialize() {
        // Stagger the first spawns across the minions
        for (int i = 0; i < minions.length; ++i) {
            // With three minions, i/(length-1) gives 0, 0.5 and 1, so the offsets are -500, -250
            // and 0; with getX() 2000 the first spawns come at 1500, 1750 and 2000 ms. Math.max
            // clamps a negative start to 0.
            minions[i].cooldownTillSpawn = Math.max(0, (long)getX() + (long)(-spawnOffset + (spawnOffset * ((float)i / (minions.length - 1)))));
        }
    }

    @Override
    protected void onPassiveUpdate(final long deltaMs) {
        for (int i = 0; i < minions.length; ++i) {
            MinionData minionData = minions[i];
            if (minionData.unit == null) {
                handleSpawningMinion(minionData, deltaMs);
            } else {
                handleLivingMinion(minionData, deltaMs);
            }
        }
    }
}
