/*
 * Hosts one combat scene: living units split into an attackers list (team 1) and a defenders list
 * (any other team), plus projectiles, environment entities and an external group, where TITAN_BUFF
 * units are sent instead of a team list. Each added entity gets this scene and the next ID from
 * one shared counter, and every listener is told. update ticks all five collections in a fixed
 * order with isUpdatingEntities set, so add and remove calls made meanwhile are queued. The queues
 * are applied after the pass, then delayed actions run. Win and battle-over checks count living
 * units, and summons are skipped except for defenders in PVE.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.PerfStats;
import com.prirevik.rpg.ToolType;
import com.prirevik.rpg.game.buff.CastingFreeze;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.network.messages.EnvironmentType;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.SummonTargetTest;
import com.prirevik.rpg.simulation.skills.DoppelgangerSkill1;

import java.util.EnumSet;
import java.util.Random;

/**
 * An implementation of IScene that hosts all of the active entities in the
 * raid combat area.
 */
public class RaidInstance implements IScene {
    /**
     * Starts as CH3_COMBAT_2 in the animation tool build and CH1_COMBAT_SM otherwise; setEnvType
     * replaces it.
     */
    private EnvironmentType envType;

    /**
     * Zero-based stage index; isLastStage compares it with numStages - 1, and numStages stays 0
     * until setNumStages is called.
     */
    protected int stage;
    protected int numStages;

    protected Array<UnitType> extraPreloadedUnits;

    protected Array<ISceneListener> listeners;

    protected Array<Unit> attackers;
    protected Array<Unit> defenders;
    protected Array<Projectile> projectiles;
    protected Array<EnvEntity> envEntities;
    /**
     * Keeps its own toAdd and toRemove queues, used in place of separate pending fields like those
     * below.
     */
    protected EntityGroup<Entity> externalGroup;

    /**
     * True only while update runs the entity loops; during that time every add and remove method
     * queues its argument, and the remove methods return false.
     */
    protected boolean isUpdatingEntities;
    /**
     * Pending changes queued during the update pass; update drains each list after the loops and
     * then clears it.
     */
    private Array<Unit> unitsToAdd;
    private Array<Unit> unitsToRemove;
    private Array<Projectile> projectilesToAdd;
    private Array<Projectile> projectilesToRemove;
    private Array<EnvEntity> envEntitiesToAdd;
    private Array<EnvEntity> envEntitiesToRemove;
    private Array<Runnable> delayedActions;

    /**
     * One counter for units, projectiles, environment and external entities alike, starting at 1,
     * so no two entities added to this scene share an ID. A queued entity gets its ID only when
     * the queue is applied.
     */
    private long nextEntityID;

    /**
     * Returned by getRnd as a java.util.Random, so all scene randomness draws from this one seeded
     * source.
     */
    protected com.prirevik.common.random.SeededRandom random;

    protected Array<Array<UnitData>> attackerInfos;
    protected Array<Array<UnitData>> stageDefenderInfos;

    private boolean stageEnded;
    private boolean victory;
    /**
     * When true, summons on the defending side count as defenders still standing in
     * isDefendersLeft.
     */
    private boolean isPVE;
    private boolean shouldShowVictoryAnimations;

    private boolean combatComplete;

    private boolean isCastingFreeze;
    /**
     * Copy of isCastingFreeze from the previous update, taken before the flag is recomputed.
     */
    private boolean isCastingFreezeLastFrame;

    private EnumSet<SceneFlag> flags;

    /**
     * One-shot callback: setCombatComplete posts it once and then drops it.
     */
    private Runnable combatCompleteListener;

    /**
     * Keys that were never set read back as the key's own default value.
     */
    private ObjectIntMap<SceneInt> sceneInts;

    public RaidInstance(com.prirevik.common.random.SeededRandom rnd) {

        this.envType = BuildOptions.TOOL_MODE == ToolType.ANIMATION ? EnvironmentType.CH3_COMBAT_2 : EnvironmentType.CH1_COMBAT_SM;

        this.stage = 0;

        this.extraPreloadedUnits = new Array<UnitType>();

        this.listeners = new Array<ISceneListener>();
        this.attackers = new Array<Unit>();
        this.defenders = new Array<Unit>();
        this.projectiles = new Array<Projectile>();
        this.envEntities = new Array<EnvEntity>();
        this.externalGroup = new EntityGroup<Entity>();
        this.unitsToAdd = new Array<Unit>();
        this.unitsToRemove = new Array<Unit>();
        this.projectilesToAdd = new Array<Projectile>();
        this.projectilesToRemove = new Array<Projectile>();
        this.envEntitiesToAdd = new Array<EnvEntity>();
        this.envEntitiesToRemove = new Array<EnvEntity>();
        this.delayedActions = new Array<Runnable>();

        this.nextEntityID = 1;

        this.isCastingFreeze = false;
        this.isCastingFreezeLastFrame = false;

        this.flags = EnumSet.noneOf(SceneFlag.class);

        this.sceneInts = new ObjectIntMap<SceneInt>();

        this.shouldShowVictoryAnimations = true;

        this.random = rnd;
    }

    /**
     * Returns at the first unit with HP above 0 that is either not a summon type or is counted
     * because countSummons is true; an empty list or a list of dead units gives false.
     */
    private boolean isValidUnitsLeft(Array<Unit> units, boolean countSummons) {
        for (int i = 0, n = units.size; i < n; i++) {
            Unit unit = units.get(i);
            if (unit.getHP() > 0 && (countSummons || !SummonTargetTest.isSummonUnitType(unit))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void addDelayedAction(Runnable action) {
        this.delayedActions.add(action);
    }

    @Override
    public void addEnvEntity(EnvEntity envEntity) {
        // Queue the addition while entities are being updated.
        if (this.isUpdatingEntities) {
            this.envEntitiesToAdd.add(envEntity);
            return;
        }

        // The scene and ID are set before listeners are notified, so listeners already see the
        // final ID.
        envEntity.setScene(this);
        envEntity.setID(this.nextEntityID++);

        this.envEntities.add(envEntity);

        this.fireEntityAdded(envEntity);
    }

    @Override
    public void addExternalEntity(Entity entity) {
        // Queue the addition while entities are being updated.
        if (this.isUpdatingEntities) {
            this.externalGroup.toAdd.add(entity);
            return;
        }

        entity.setScene(this);
        entity.setID(this.nextEntityID++);

        this.externalGroup.entities.add(entity);

        this.fireEntityAdded(entity);
    }

    public void addExtraPreloadedUnits(UnitType extraUnit) {
        this.extraPreloadedUnits.add(extraUnit);
    }

    @Override
    public void addProjectile(Projectile projectile) {
        // Queue the addition while entities are being updated.
        if (this.isUpdatingEntities) {
            this.projectilesToAdd.add(projectile);
            return;
        }

        projectile.setScene(this);
        projectile.setID(this.nextEntityID++);

        this.projectiles.add(projectile);

        this.fireEntityAdded(projectile);
    }

    @Override
    public void addSceneListener(ISceneListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void addUnit(Unit entity) {
        // Titan buff units never enter the team lists, so they are not counted by the
        // remaining-unit or win checks.
        if (entity.getData().getType() == UnitType.TITAN_BUFF) {
            this.addExternalEntity(entity);
            return;
        }

        // Queue the addition while entities are being updated.
        if (this.isUpdatingEntities) {
            this.unitsToAdd.add(entity);
            return;
        }

        entity.setScene(this);
        entity.setID(this.nextEntityID++);

        // Team 1 means attacker; any other team value, not only 2, lands in defenders.
        if (entity.getTeam() == 1) {
            this.attackers.add(entity);
        } else {
            this.defenders.add(entity);
        }

        this.fireEntityAdded(entity);
    }

    /**
     * Clears the sim actions on each unit and projectile and empties those three lists.
     * Environment entities, external entities, the pending queues and listeners are left as they
     * are, and no removal is reported to listeners.
     */
    public void clear() {
        for (Unit entity : this.attackers) {
            entity.clearSimActions(true);
            entity.clearParallelSimActions(true);
        }
        this.attackers.clear();

        for (Unit entity : this.defenders) {
            entity.clearSimActions(true);
            entity.clearParallelSimActions(true);
        }
        this.defenders.clear();

        for (Projectile entity : this.projectiles) {
            entity.clearSimActions(true);
            entity.clearParallelSimActions(true);
        }
        this.projectiles.clear();
    }

    public void endStage() {
        // Marks the stage as ended, then lets each attacker and each defender run its own
        // stage-end handling.
        this.setStageEnded(true);

        for (Entity entity : this.attackers) {
            if (entity instanceof Unit) {
                ((Unit)entity).endStage();
            }
        }
        for (Entity entity : this.defenders) {
            if (entity instanceof Unit) {
                ((Unit)entity).endStage();
            }
        }
    }

    protected void fireEntityAdded(IEntity entity) {
        for (ISceneListener listener : this.listeners) {
            listener.entityAdded(entity);
        }
    }

    /**
     * Listeners hear of the removal before the global removed event goes out; the cast to Entity
     * means every caller must pass an Entity subtype.
     */
    protected void fireEntityRemoved(IEntity entity) {
        for (ISceneListener listener : this.listeners) {
            listener.entityRemoved(entity);
        }

        EventHelper.dispatchEvent(EventPool.createEntityRemovedEvent((Entity)entity));
    }

    protected void fireUnitCostumeRefresh(IEntity entity) {
        for (ISceneListener listener : this.listeners) {
            listener.unitCostumeRefresh(entity);
        }
    }

    protected void fireUnitRemoveRendering(IEntity entity) {
        for (ISceneListener listener : this.listeners) {
            listener.unitRemoveRendering(entity);
        }
    }

    @Override
    public Array<Unit> getAlliesOfUnit(Unit unit) {
        // Chooses the side by isAttacking, not by the team number that addUnit uses to pick the
        // list.
        if (unit.isAttacking()) {
            return this.getAttackers();
        } else {
            return this.getDefenders();
        }
    }

    public Array<Array<UnitData>> getAttackerInfos() {
        return this.attackerInfos;
    }

    @Override
    public Array<Unit> getAttackers() {
        return this.attackers;
    }

    @Override
    public int getAttackersRemaining() {
        return this.getAttackersRemaining(true);
    }

    /**
     * Counts attackers with HP above 0; with countSummons false, summon unit types are left out.
     */
    public int getAttackersRemaining(boolean countSummons) {
        int count = 0;

        for (int i = 0, n = this.attackers.size; i < n; i++) {
            Unit unit = this.attackers.get(i);
            if (unit.getHP() > 0 && (countSummons || !SummonTargetTest.isSummonUnitType(unit))) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Array<Unit> getDefenders() {
        return this.defenders;
    }

    @Override
    public int getDefendersRemaining() {
        return this.getDefendersRemaining(true);
    }

    /**
     * Same count as for attackers, over the defenders list.
     */
    public int getDefendersRemaining(boolean countSummons) {
        int count = 0;

        for (int i = 0, n = this.defenders.size; i < n; i++) {
            Unit unit = this.defenders.get(i);
            if (unit.getHP() > 0 && (countSummons || !SummonTargetTest.isSummonUnitType(unit))) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Array<? extends EnvEntity> getEnvEntities() {
        return this.envEntities;
    }

    public EnvironmentType getEnvType() {
        return this.envType;
    }

    @Override
    public Array<? extends Entity> getExternalEntities() {
        return this.externalGroup.entities;
    }

    public Array<UnitType> getExtraPreloadedUnits() {
        return this.extraPreloadedUnits;
    }

    @Override
    public int getNumStages() {
        return this.numStages;
    }

    /**
     * When doppelgangers are excluded, subtracts each DOPPELGANGER whose DOPPELGANGER_1 skill
     * reports getIsSkill, and each summon unit type. There is no HP check, so dead units count.
     * Example: 5 attackers, one a doppelganger with that flag set and one a summon, gives 3.
     */
    public int getNumberOfAttackers(boolean includeDoppelgangers) {
        if (includeDoppelgangers) {
            return this.attackers.size;
        } else {
            int attackersToReturn = this.attackers.size;

            for (Unit attacker : this.attackers) {
                if (UnitType.DOPPELGANGER.equals(attacker.getData().getType())) {
                    DoppelgangerSkill1 doppelgangerSkill = (DoppelgangerSkill1)attacker.getCombatSkill(SkillType.DOPPELGANGER_1);
                    if (doppelgangerSkill != null && doppelgangerSkill.getIsSkill()) {
                        attackersToReturn--;
                    }
                }

                if (SummonTargetTest.isSummonUnitType(attacker)) {
                    attackersToReturn--;
                }
            }

            return attackersToReturn;
        }
    }

    @Override
    public Array<Unit> getOpponentsOfUnit(Unit unit) {
        if (unit.isAttacking()) {
            return this.getDefenders();
        } else {
            return this.getAttackers();
        }
    }

    @Override
    public EntityFactory<Projectile> getProjectileFactory() {
        return ClientEntityFactories.getProjectileFactory();
    }

    @Override
    public Array<Projectile> getProjectiles() {
        return this.projectiles;
    }

    @Override
    public Random getRnd() {
        return this.random;
    }

    @Override
    public int getSceneInt(SceneInt key) {
        // Falls back to the key's default value when nothing was stored for it.
        return this.sceneInts.get(key, key.getDefaultValue());
    }

    @Override
    public int getStage() {
        return this.stage;
    }

    public Array<Array<UnitData>> getStageDefenderInfos() {
        return this.stageDefenderInfos;
    }

    @Override
    public EntityFactory<Unit> getUnitFactory() {
        return ClientEntityFactories.getUnitFactory();
    }

    /**
     * Team 1 wins only when attackers still have a living non-summon and defenders have none.
     * Every other case gives 2, including both sides alive and both sides gone.
     */
    public int getWinningTeam() {
        boolean attackerAliveUnits = this.isAttackersLeft();
        boolean defenderAliveUnits = this.isDefendersLeft();

        int winningTeam = 2;

        if (attackerAliveUnits && !defenderAliveUnits) {
            winningTeam = 1;
        }

        return winningTeam;
    }

    /**
     * True if any living unit on the same side sits in the FRONT section; the unit itself can be
     * the one found.
     */
    public boolean hasTankAllies(Unit unit) {
        if (unit.isAttacking()) {
            for (Unit ally : this.attackers) {
                if (ally.getSectionType() == SectionType.FRONT && ally.getHP() > 0) {
                    return true;
                }
            }
        } else {
            for (Unit ally : this.defenders) {
                if (ally.getSectionType() == SectionType.FRONT && ally.getHP() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isAttacker(Unit unit) {
        // Compares by identity, not equals.
        return this.attackers.contains(unit, true);
    }

    /**
     * Attacker summons never count here, so a side left with only summons has no attackers left.
     */
    public boolean isAttackersLeft() {
        return this.isValidUnitsLeft(this.attackers, false);
    }

    /**
     * Over as soon as either side has nothing valid left by the rules of isAttackersLeft and
     * isDefendersLeft.
     */
    public boolean isBattleOver() {
        return !(this.isAttackersLeft() && this.isDefendersLeft());
    }

    @Override
    public boolean isCastingFreeze() {
        return this.isCastingFreeze;
    }

    @Override
    public boolean isCastingFreezeLastFrame() {
        return this.isCastingFreezeLastFrame;
    }

    @Override
    public boolean isCombatComplete() {
        return this.combatComplete;
    }

    public boolean isDefendersLeft() {
        // Defender summons count only when isPVE is set.
        return this.isValidUnitsLeft(this.defenders, this.isPVE);
    }

    @Override
    public boolean isFlagSet(SceneFlag flag) {
        return this.flags.contains(flag);
    }

    @Override
    public boolean isLastStage() {
        // Example: with 3 stages, stage index 2 is the last.
        if (this.getStage() == this.getNumStages() - 1) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isStageEnded() {
        return this.stageEnded;
    }

    @Override
    public boolean isUpdatingEntities() {
        return this.isUpdatingEntities;
    }

    @Override
    public boolean isVictory() {
        return this.victory;
    }

    /**
     * Sets the HP of each living summon on the losing side to 0 without removing it from its list.
     * If attackers won, the defenders' summons are killed; in any other outcome the attackers'
     * summons are.
     */
    public void killRemainingSummons() {
        int losingTeam = this.getWinningTeam() == 2 ? 1 : 2;

        Array<Unit> losingUnits = (losingTeam == 2 ? this.defenders : this.attackers);

        for (int i = 0, n = losingUnits.size; i < n; i++) {
            Unit losingUnit = losingUnits.get(i);
            if (losingUnit.getHP() > 0 && SummonTargetTest.isSummonUnitType(losingUnit)) {
                losingUnit.setHP(0);
            }
        }
    }

    /**
     * Asks listeners to drop the unit's rendering and then announces it as newly added. The lists
     * and the unit's ID do not change.
     */
    public void refreshUnitCoffin(Unit entity) {
        this.fireUnitRemoveRendering(entity);
        this.fireEntityAdded(entity);
    }

    public void refreshUnitCostume(Unit entity) {
        this.fireUnitCostumeRefresh(entity);
    }

    @Override
    public boolean removeEnvEntity(EnvEntity envEntity) {
        // Queue the removal while entities are being updated.
        if (this.isUpdatingEntities) {
            this.envEntitiesToRemove.add(envEntity);
            // A false return here means the removal was only queued, not that the entity was
            // absent.
            return false;
        }

        boolean removed = this.envEntities.removeValue(envEntity, true);
        if (removed) {
            this.fireEntityRemoved(envEntity);
        }
        return removed;
    }

    @Override
    public boolean removeExternalEntity(Entity entity) {
        // Queue the removal while entities are being updated.
        if (this.isUpdatingEntities) {
            this.externalGroup.toRemove.add(entity);
            return false;
        }

        boolean removed = this.externalGroup.entities.removeValue(entity, true);
        if (removed) {
            this.fireEntityRemoved(entity);
        }
        return removed;
    }

    @Override
    public boolean removeProjectile(Projectile projectile) {
        // Queue the removal while entities are being updated.
        if (this.isUpdatingEntities) {
            this.projectilesToRemove.add(projectile);
            return false;
        }

        boolean removed = this.projectiles.removeValue(projectile, true);
        if (removed) {
            this.fireEntityRemoved(projectile);
        }

        // Buffs are cleared whether or not the projectile was found in the list.
        projectile.clearAllBuffs();

        return removed;
    }

    @Override
    public void removeSceneListener(ISceneListener listener) {
        this.listeners.removeValue(listener, true);
    }

    @Override
    public boolean removeUnit(Unit unit) {
        if (unit.getData().getType() == UnitType.TITAN_BUFF) {
            return this.removeExternalEntity(unit);
        }

        // Queue the removal while entities are being updated.
        if (this.isUpdatingEntities) {
            this.unitsToRemove.add(unit);
            return false;
        }

        // The list is picked by team the same way addUnit picks it; combat skills are cleared only
        // when the unit was actually removed.
        boolean removed = unit.getTeam() == 1 ? this.attackers.removeValue(unit, true) : this.defenders.removeValue(unit, true);
        if (removed) {
            this.fireEntityRemoved(unit);
            unit.clearCombatSkills();
        }
        return removed;
    }

    public void setAttackerInfos(Array<Array<UnitData>> attackerInfos) {
        this.attackerInfos = attackerInfos;
    }

    @Override
    public void setCombatComplete(boolean combatComplete) {
        this.combatComplete = combatComplete;
        if (this.combatCompleteListener != null) {
            com.badlogic.gdx.Gdx.app.postRunnable(this.combatCompleteListener);
            this.combatCompleteListener = null;
        }
    }

    public void setCombatCompleteListener(Runnable listener) {
        this.combatCompleteListener = listener;
    }

    public void setEnvType(EnvironmentType envType) {
        this.envType = envType;
    }

    public void setExtraPreloadedUnits(Array<UnitType> extraPreloadedUnits) {
        this.extraPreloadedUnits = extraPreloadedUnits;
    }

    public void setFlag(SceneFlag flag, boolean flagValue) {
        if (flagValue) {
            this.flags.add(flag);
        } else {
            this.flags.remove(flag);
        }
    }

    public void setIsPVE(boolean val) {
        this.isPVE = val;
    }

    @Override
    public void setIsVictory(boolean victory) {
        this.victory = victory;
    }

    public void setNumStages(int stages) {
        this.numStages = stages;
    }

    @Override
    public void setSceneInt(SceneInt key, int val) {
        this.sceneInts.put(key, val);
    }

    public void setShouldShowVictoryAnimations(boolean showAnimations) {
        this.shouldShowVictoryAnimations = showAnimations;
    }

    /**
     * Dispatches a next-stage event on every call, even when the value is unchanged.
     */
    public void setStage(int stage) {
        this.stage = stage;
        EventHelper.dispatchEvent(EventPool.createNextStageEvent());
    }

    public void setStageDefenderInfos(Array<Array<UnitData>> infos) {
        this.stageDefenderInfos = infos;
    }

    @Override
    public void setStageEnded(boolean over) {
        this.stageEnded = over;
    }

    @Override
    public boolean shouldShowVictoryAnimations() {
        return this.shouldShowVictoryAnimations;
    }

    @Override
    public void update(long deltaTime, boolean updateBuffsAndTriggeredSkills) {
        PerfStats.start("RaidInstance.update");

        // Save previous frame CastingFreeze status
        this.isCastingFreezeLastFrame = this.isCastingFreeze;
        // Initialize the frame's CastingFreeze status to false and find if any entity has it later
        this.isCastingFreeze = false;

        // Basic pass for scene updates
        this.isUpdatingEntities = true;

        PerfStats.start("RaidInstance.update attackers");
        for (int i = 0, n = this.attackers.size; i < n; i++) {
            Unit attacker = this.attackers.get(i);

            attacker.update(deltaTime, updateBuffsAndTriggeredSkills);

            // Check if the entity has a CastingFreeze buff active
            if (attacker.hasBuff(CastingFreeze.class)) {
                this.isCastingFreeze = true;
            }
        }
        PerfStats.end("RaidInstance.update attackers");

        PerfStats.start("RaidInstance.update defenders");
        for (int i = 0, n = this.defenders.size; i < n; i++) {
            Unit defender = this.defenders.get(i);

            defender.update(deltaTime, updateBuffsAndTriggeredSkills);

            // Check if the entity has a CastingFreeze buff active
            if (defender.hasBuff(CastingFreeze.class)) {
                this.isCastingFreeze = true;
            }
        }
        PerfStats.end("RaidInstance.update defenders");

        PerfStats.start("RaidInstance.update projectiles");
        for (int i = 0, n = this.projectiles.size; i < n; i++) {
            Projectile projectile = this.projectiles.get(i);

            projectile.update(deltaTime, updateBuffsAndTriggeredSkills);

            // Check if the entity has a CastingFreeze buff active
            if (projectile.hasBuff(CastingFreeze.class)) {
                this.isCastingFreeze = true;
            }
        }
        PerfStats.end("RaidInstance.update projectiles");

        PerfStats.start("RaidInstance.update externalEntities");
        for (int i = 0, n = this.externalGroup.entities.size; i < n; i++) {
            Entity entity = this.externalGroup.entities.get(i);

            entity.update(deltaTime, updateBuffsAndTriggeredSkills);

            // Check if the entity has a CastingFreeze buff active
            if (entity.hasBuff(CastingFreeze.class)) {
                this.isCastingFreeze = true;
            }
        }
        PerfStats.end("RaidInstance.update externalEntities");

        PerfStats.start("RaidInstance.update envEntities");
        for (int i = 0, n = this.envEntities.size; i < n; i++) {
            EnvEntity envEntity = this.envEntities.get(i);

            envEntity.update(deltaTime, updateBuffsAndTriggeredSkills);

            // Check if the entity has a CastingFreeze buff active
            if (envEntity.hasBuff(CastingFreeze.class)) {
                this.isCastingFreeze = true;
            }
        }
        PerfStats.end("RaidInstance.update envEntities");

        // Scene updates done
        this.isUpdatingEntities = false;

        // Runs with isUpdatingEntities false, so the add and remove calls below apply at once
        // instead of being queued again.
        PerfStats.start("RaidInstance.update add/remove/delayed");
        // Once the battle is over, titan buff units are killed and queued for removal
        if (this.isBattleOver()) {
            // Reset isCastingFreeze when the battle is over
            this.isCastingFreeze = false;

            // Each titan buff unit is set to 0 HP and queued as a unit removal; removeUnit sends
            // it on to removeExternalEntity in the same pass.
            for (int i = 0, n = this.externalGroup.entities.size; i < n; i++) {
                Entity entity = this.externalGroup.entities.get(i);
                if (entity instanceof Unit && ((Unit)entity).getData().getType() == UnitType.TITAN_BUFF) {
                    entity.setHP(0);
                    this.unitsToRemove.add((Unit)entity);
                }
            }
        }

        // Apply the queued additions and removals.
        for (Unit unit : this.unitsToAdd) {
            this.addUnit(unit);
        }
        this.unitsToAdd.clear();

        for (Unit unit : this.unitsToRemove) {
            this.removeUnit(unit);
        }
        this.unitsToRemove.clear();

        for (Entity entity : this.externalGroup.toAdd) {
            this.addExternalEntity(entity);
        }
        this.externalGroup.toAdd.clear();

        for (Entity entity : this.externalGroup.toRemove) {
            this.removeExternalEntity(entity);
        }
        this.externalGroup.toRemove.clear();

        for (Projectile projectile : this.projectilesToAdd) {
            this.addProjectile(projectile);
        }
        this.projectilesToAdd.clear();

        for (Projectile projectile : this.projectilesToRemove) {
            this.removeProjectile(projectile);
        }
        this.projectilesToRemove.clear();

        for (EnvEntity envEntity : this.envEntitiesToAdd) {
            this.addEnvEntity(envEntity);
        }
        this.envEntitiesToAdd.clear();

        for (EnvEntity envEntity : this.envEntitiesToRemove) {
            this.removeEnvEntity(envEntity);
        }
        this.envEntitiesToRemove.clear();

        // The size is read on each loop, so actions added by a running action also run in this
        // pass before the list is cleared.
        for (int i = 0; i < this.delayedActions.size; i++) {
            this.delayedActions.get(i).run();
        }
        this.delayedActions.clear();
        PerfStats.end("RaidInstance.update add/remove/delayed");

        PerfStats.end("RaidInstance.update");
    }

}
