package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * A combat scene: the units of both teams, their projectiles, the background elements and other
 * entities of one fight, and the state of its stages.
 */
public interface IScene {

    void addDelayedAction(Runnable action);

    void addEnvEntity(EnvEntity envEntity);

    void addExternalEntity(Entity entity);

    void addProjectile(Projectile projectile);

    void addSceneListener(ISceneListener listener);

    void addUnit(Unit entity);

    Array<Unit> getAlliesOfUnit(Unit unit);

    Array<Unit> getAttackers();

    int getAttackersRemaining();

    Array<Unit> getDefenders();

    int getDefendersRemaining();

    Array<? extends EnvEntity> getEnvEntities();

    Array<? extends Entity> getExternalEntities();

    int getNumStages();

    Array<Unit> getOpponentsOfUnit(Unit unit);

    EntityFactory<Projectile> getProjectileFactory();

    Array<Projectile> getProjectiles();

    Random getRnd();

    int getSceneInt(SceneInt key);

    int getStage();

    EntityFactory<Unit> getUnitFactory();

    boolean isCastingFreeze();

    boolean isCastingFreezeLastFrame();

    boolean isCombatComplete();

    boolean isFlagSet(SceneFlag flag);

    boolean isLastStage();

    boolean isStageEnded();

    boolean isUpdatingEntities();

    boolean isVictory();

    boolean removeEnvEntity(EnvEntity envEntity);

    boolean removeExternalEntity(Entity entity);

    /** Removes a unit or any other entity from the scene, by what kind of entity it is. */
    default boolean removeEntity(Entity entity) {
        // The Unit check comes first so that units leave through removeUnit. Everything else goes
        // to removeExternalEntity, projectiles included, and not to removeProjectile.
        if (entity instanceof Unit) {
            return removeUnit((Unit) entity);
        }
        return removeExternalEntity(entity);
    }

    boolean removeProjectile(Projectile projectile);

    void removeSceneListener(ISceneListener listener);

    boolean removeUnit(Unit unit);

    void setCombatComplete(boolean combatComplete);

    void setIsVictory(boolean victory);

    void setSceneInt(SceneInt key, int val);

    void setStageEnded(boolean over);

    boolean shouldShowVictoryAnimations();

    void update(long deltaTime, boolean updateBuffsAndTriggeredSkills);
}
