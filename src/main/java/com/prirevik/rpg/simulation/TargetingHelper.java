package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.game.buff.ICharmed;
import com.prirevik.rpg.game.buff.IConspirator;
import com.prirevik.rpg.game.buff.IPariah;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.buff.IUntargetableAlly;
import com.prirevik.rpg.game.buff.IUntargetableEnemy;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.targettests.PoolableReducer;
import com.prirevik.rpg.simulation.targettests.RandomTargetReducers;
import com.prirevik.rpg.util.TempVars;

/**
 * Class for handling getting targets for units to act on.
 */
public class TargetingHelper {
    public static final TargetTest IN_FRONT = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            // Any direction other than RIGHT is treated as facing left. A target at exactly the
            // source's x passes both IN_FRONT and BEHIND.
            Direction dir = AIHelper.getDirection(source);
            if (dir == Direction.RIGHT) {
                if (source.getPosition().x > target.getPosition().x) {
                    return false;
                }
            } else if (source.getPosition().x < target.getPosition().x) {
                return false;
            }
            return true;
        }
    };
    public static final TargetTest NOT_BOSS = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            // Non-Unit targets such as projectiles always pass.
            if (!(target instanceof Unit)) {
                return true;
            }
            if (((Unit)target).getData().getType() == UnitType.NPC_EVIL_WIZARD || ((Unit)target).getData().getType() == UnitType.NPC_GIANT_PLANT || ((Unit)target).getData().getType() == UnitType.NPC_GOLD_COLOSSUS) {
                return false;
            }
            if (((Unit)target).getData().getType() == UnitType.NPC_KING_IMP || ((Unit)target).getData().getType() == UnitType.NPC_BOSS_ABYSS_DRAGON) {
                return false;
            }
            return true;
        }
    };
    public static final TargetTest NOT_NPC = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            if (target instanceof Unit) {
                // Only hero units pass, and a target that is not a Unit never passes.
                return UnitStats.isHero(((Unit)target).getData().getType());
            }
            return false;
        }
    };
    public static final TargetTest NOT_SELF = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            return source != target;
        }
    };
    public static final TargetTest SELF = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            return source == target;
        }
    };
    public static final TargetTest OTHER_TEAM_NUMBER_TEST = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            return source.getTeam() != target.getTeam();
        }
    };
    private static final TargetTest SAME_TEAM_NUMBER_TEST = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            return source.getTeam() == target.getTeam();
        }
    };
    public static final TargetTest DOPPELGANGER_BLACKLIST = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {

            // Can't target doppels
            if (target.getParent() != null) {
                Unit parent = (Unit)target.getParent();
                if (UnitType.DOPPELGANGER.equals(parent.getData().getType())) {
                    return false;
                }
            }

            // A target with zero HP fails here.
            if (target.getHP() <= 0) {
                return false;
            }

            // Make sure to only apply to Hero units.
            if (!(target instanceof Unit)) {
                return false;
            }

            // Can't target units that have unstable passive
            UnitType type = ((Unit)target).getData().getType();
            if (!UnitStats.isHero(type)) {
                return false;
            }
            if (UnitStats.hasTag(type, HeroTag.UNSTABLE)) {
                return false;
            }

            return true;
        }
    };
    public static final TargetTest ALLY_EXCLUDE_ENEMY_CONSPIRATOR = new TargetTest() {

        @Override
        public boolean canTarget(Entity source, Entity target) {

            // The self check comes before the buff checks, so a unit can always pick itself as an
            // ally, even while untargetable by allies or a pariah.
            if (source == target) {
                return true;
            }

            // Can't target untargetable allies
            if (target.hasBuff(IUntargetableAlly.class)) {
                return false;
            }

            // Can't target pariahs
            if (target.hasBuff(IPariah.class)) {
                return false;
            }

            // A charmed source sees its real enemies as allies, and the checks above still apply
            // to them.
            if (source.hasBuff(ICharmed.class)) {
                return source.getTeam() != target.getTeam();
            }

            return SAME_TEAM_NUMBER_TEST.canTarget(source, target);
        }

    };
    private static final TargetTest ALLY_TEST = new TargetTest() {

        @Override
        public boolean canTarget(Entity source, Entity target) {
            // A conspirator target counts as an ally no matter its team or the exclusions above,
            // even when it is untargetable by allies.
            return ALLY_EXCLUDE_ENEMY_CONSPIRATOR.canTarget(source, target) || target.hasBuff(IConspirator.class);
        }

    };
    private static final TargetTest UNTARGETABLE_ENEMY_TEST = new TargetTest() {

        @Override
        public boolean canTarget(Entity source, Entity target) {
            // Target must be inside the playable bounds
            if (!Environment.PLAYABLE_BOUNDS.contains(target.getPosition().x, target.getPosition().y)) {
                return false;
            }
            if (source == target) {
                return false;
            }
            // A pariah is targetable as an enemy by everyone, including its own team and charmed
            // sources. Only being out of bounds or being the source itself rules it out.
            if (target.hasBuff(IPariah.class)) {
                return true;
            }
            // Charm flips enemy selection to the source's own team.
            if (source.hasBuff(ICharmed.class)) {
                return source.getTeam() == target.getTeam();
            }
            return OTHER_TEAM_NUMBER_TEST.canTarget(source, target);
        }
    };
    private static final TargetTest ENEMY_TEST = new TargetTest() {

        @Override
        public boolean canTarget(Entity source, Entity target) {
            // Can't target untargetable enemies
            if (!Environment.PLAYABLE_BOUNDS.contains(target.getPosition().x, target.getPosition().y)) {
                return false;
            }
            // Unlike UNTARGETABLE_ENEMY_TEST, targets with IUntargetableEnemy are rejected here.
            if (source == target || target.hasBuff(IUntargetableEnemy.class)) {
                return false;
            }

            if (target.hasBuff(IPariah.class)) {
                return true;
            }

            if (source.hasBuff(ICharmed.class)) {
                return source.getTeam() == target.getTeam();
            }
            return OTHER_TEAM_NUMBER_TEST.canTarget(source, target);
        }
        
    };
    public static final TargetTest ANY_ENEMY_TEST = new TargetTest() {

        @Override
        public boolean canTarget(Entity source, Entity target) {
            // Can't target untargetable enemies
            if (source == target || target.hasBuff(IUntargetableEnemy.class)) {
                return false;
            }

            if (target.hasBuff(IPariah.class)) {
                return true;
            }

            if (source.hasBuff(ICharmed.class)) {
                return source.getTeam() == target.getTeam();
            }
            return OTHER_TEAM_NUMBER_TEST.canTarget(source, target);
        }

    };
    public static final TargetTest PROJECTILE_ALLY_TEST = new TargetTest() {
        
        @Override
        public boolean canTarget(Entity source, Entity target) {
            // A projectile tested against its own source counts as allied, while the enemy version
            // rejects it.
            if (source == target) {
                return true;
            }
            // A projectile without a parent belongs to no team, so both projectile tests reject
            // it.
            if (target.getParent() == null) {
                return false;
            }
            // The team is taken from the parent because the projectile's own team is not
            // consulted.
            return source.getTeam() == target.getParent().getTeam();
        }
    };
    public static final TargetTest PROJECTILE_ENEMY_TEST = new TargetTest() {
        
        @Override
        public boolean canTarget(Entity source, Entity target) {
            if (source == target) {
                return false;
            }
            if (target.getParent() == null) {
                return false;
            }
            return source.getTeam() != target.getParent().getTeam();
        }
    };
    public static final TargetTest BEHIND = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            Direction dir = AIHelper.getDirection(source);
            if (dir == Direction.RIGHT) {
                return source.getPosition().x >= target.getPosition().x;
            } else {
                return source.getPosition().x <= target.getPosition().x;
            }
        }
    };
    public static final TargetTest TARGET_IN_BOUNDS_TEST = new TargetTest() {

        @Override
        public final boolean canTarget(Entity source, Entity target) {
            return Environment.PLAYABLE_BOUNDS.contains(target.getPosition().x, target.getPosition().y);
        }
    };

    /**
     * Interface for finding a list of targets
     */
    public interface TargetFinder {
        Array<Unit> getTargets();
    }

    /**
     * Interface for reducing a list of targets to a single target
     */
    public interface TargetReducer {
        Unit getSingleTarget(Entity source, Array<Unit> targets);
    }

    /**
     * Interface for running a filter test on targets
     */
    public interface TargetTest {
        /**
         * Checks whether source can have target as a target.
         */
        boolean canTarget(Entity source, Entity target);
    }

    /**
     * Returns true if o1 and o2 are on the same team.
     */
    public static boolean areAllies(Entity o1, Entity o2) {
        return (o1.getTeam() == o2.getTeam());
    }

    /**
     * Returns true if o1 and o2 are on different teams.
     */
    public static boolean areEnemies(Entity o1, Entity o2) {
        return (!areAllies(o1, o2));
    }

    /**
     * A null list is accepted so callers can free in cleanup without checking.
     */
    public static void freeTargets(Array<?> targets) {
        if (targets != null) {
            TempVars.free(targets);
        }
    }

    /**
     * Gets a list of all enemies for unit's scene
     */
    public static Array<Unit> getAllEnemyTargets(Entity unit) {
        return getTargetsWrapper(unit, false, ANY_ENEMY_TEST, null, null, null, null);
    }

    /**
     * Gets a list of all enemies for unit's scene, and a filter test
     */
    public static Array<Unit> getAllEnemyTargets(Entity unit, TargetTest test) {
        return getTargetsWrapper(unit, false, ANY_ENEMY_TEST, test, null, null, null);
    }
    
    public static Array<Unit> getAllEnemyTargets(Entity unit, TargetTest testA, TargetTest testB) {
        return getTargetsWrapper(unit, false, ANY_ENEMY_TEST, testA, testB, null, null);
    }

    public static Array<Unit> getAllEnemyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC) {
        return getTargetsWrapper(unit, false, ANY_ENEMY_TEST, testA, testB, testC, null);
    }

    public static Array<Unit> getAllEnemyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD) {
        return getTargetsWrapper(unit, false, ANY_ENEMY_TEST, testA, testB, testC, testD);
    }

    public static Array<Unit> getAllyTargets(Entity unit) {
        return getTargetsWrapper(unit, false, ALLY_TEST, null, null, null, null);
    }

    public static Array<Unit> getAllyTargets(Entity unit, TargetTest test) {
        return getTargetsWrapper(unit, false, ALLY_TEST, test, null, null, null);
    }
    
    public static Array<Unit> getAllyTargets(Entity unit, TargetTest testA, TargetTest testB) {
        return getTargetsWrapper(unit, false, ALLY_TEST, testA, testB, null, null);
    }
    
    public static Array<Unit> getAllyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC) {
        return getTargetsWrapper(unit, false, ALLY_TEST, testA, testB, testC, null);
    }
    
    public static Array<Unit> getAllyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, boolean ignoreHp) {
        return getTargetsWrapper(unit, false, ALLY_TEST, testA, testB, testC, testD, ignoreHp);
    }

    public static Array<Unit> getAllyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC, boolean ignoreHp) {
        return getTargetsWrapper(unit, false, ALLY_TEST, testA, testB, testC, null, ignoreHp);
    }
    
    public static Array<Unit> getEnemyTargets(Entity unit) {
        return getTargetsWrapper(unit, false, ENEMY_TEST, null, null, null, null);
    }
    
    public static Array<Unit> getEnemyTargets(Entity unit, TargetTest test) {
        return getTargetsWrapper(unit, false, ENEMY_TEST, test, null, null, null);
    }
    
    public static Array<Unit> getEnemyTargets(Entity unit, TargetTest testA, TargetTest testB) {
        return getTargetsWrapper(unit, false, ENEMY_TEST, testA, testB, null, null);
    }

    public static Array<Unit> getEnemyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC) {
        return getTargetsWrapper(unit, false, ENEMY_TEST, testA, testB, testC, null);
    }

    public static Array<Unit> getEnemyTargets(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD) {
        return getTargetsWrapper(unit, false, ENEMY_TEST, testA, testB, testC, testD);
    }

    /**
     * Gets a list of all projectiles for unit's scene, and a filter test
     */
    public static Array<Projectile> getProjectiles(Entity unit, TargetTest test) {
        return getProjectilesWrapper(unit, false, null, test, null, null, null);
    }

    /**
     * Gets a list of all projectiles for unit's scene, and a filter test
     */
    public static Array<Projectile> getProjectiles(Entity unit, TargetTest testA, TargetTest testB) {
        return getProjectilesWrapper(unit, false, null, testA, testB, null, null);
    }

    /**
     * Gets list of projectiles for unit's scene
     */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> Array<Projectile> getProjectilesCore(T unit, boolean firstOnly, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE, TargetTest testF, TargetTest testG) {
        Array<Projectile> targets = TempVars.obtainArray();

        IScene scene = unit.getScene();
        if (scene == null) {
            return targets;
        }

        // Check projectiles
        Array<Projectile> all = scene.getProjectiles();
        for (int i = 0; i < all.size; i++) {
            Projectile target = all.get(i);
            if (passesTests(unit, target, null, testB, testC, testD, testE, testF, testG)) {
                targets.add(target);
                if (firstOnly) {
                    return targets;
                }
            }
        }

        return targets;
    }

    /**
     * Gets list of projectiles for unit's scene
     */
    private static <T extends Entity> Array<Projectile> getProjectilesWrapper(T unit, boolean firstOnly, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE) {
        BuffTargetTest untargetableTest = BuffTargetTest.doesNotHaveBuff(IUntargetable.class);

        // The null passed to the core for its first slot, together with testA being null from both
        // public callers, means projectiles are never checked for HP. They are filtered only by
        // IUntargetable and the caller's tests.
        Array<Projectile> result = getProjectilesCore(unit, firstOnly, untargetableTest, testA, testB, testC, testD, testE);

        untargetableTest.free();
        // testA is not auto-freed, matching getTargetsWrapper. A pooled test that a caller passes
        // in the testA position here would be left unfreed.
        PoolableTest.tryAutoFree(testB);
        PoolableTest.tryAutoFree(testC);
        PoolableTest.tryAutoFree(testD);
        PoolableTest.tryAutoFree(testE);

        return result;
    }

    /**
     * Gets a random ally unit
     */
    public static Unit getRandomAllyTarget(Unit source) {
        return getSingleAllyTarget(source, RandomTargetReducers.RANDOM);
    }

    /**
     * Gets a random enemy unit
     */
    public static Unit getRandomCombatTarget(Unit source) {
        return getSingleEnemyTarget(source, RandomTargetReducers.RANDOM);
    }

    /**
     * Gets all targets with the same team number. For most things you probably want to use getAllyTargets unless you need to
     * specifically target team number only (e.g. for a unit finding other units that don't have a buff who wants to give them a buff).
     */
    public static Array<Unit> getSameTeamTargets(Entity unit) {
        return getTargetsWrapper(unit, false, SAME_TEAM_NUMBER_TEST, null, null, null, null);
    }

    /**
     * Gets all targets with the same team number. For most things you probably want to use getAllyTargets unless you need to
     * specifically target team number only (e.g. for a unit finding other units that don't have a buff who wants to give them a buff).
     */
    public static Array<Unit> getSameTeamTargets(Entity unit, TargetTest test) {
        return getTargetsWrapper(unit, false, SAME_TEAM_NUMBER_TEST, test, null, null, null);
    }

    /**
     * Gets all targets with the same team number. For most things you probably want to use getAllyTargets unless you need to
     * specifically target team number only (e.g. for a unit finding other units that don't have a buff who wants to give them a buff).
     */
    public static Array<Unit> getSameTeamTargets(Entity unit, TargetTest testA, TargetTest testB) {
        return getTargetsWrapper(unit, false, SAME_TEAM_NUMBER_TEST, testA, testB, null, null);
    }

    /**
     * Returns a single ally target based on the reducer
     */
    public static Unit getSingleAllyTarget(Entity source, TargetReducer reducer) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ALLY_TEST, null, null, null, null), reducer);
    }

    /**
     * Returns a single ally target based on the reducer
     */
    public static Unit getSingleAllyTarget(Entity source, TargetReducer reducer, TargetTest test) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ALLY_TEST, test, null, null, null), reducer);
    }

    /**
     * Returns a single enemy target based on the reducer
     */
    public static Unit getSingleEnemyTarget(Entity source, TargetReducer reducer) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ENEMY_TEST, null, null, null, null), reducer);
    }

    /**
     * Returns a single enemy target based on the reducer
     */
    public static Unit getSingleEnemyTarget(Entity source, TargetReducer reducer, TargetTest test) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ENEMY_TEST, test, null, null, null), reducer);
    }

    /**
     * Returns a single enemy target based on the reducer
     */
    public static Unit getSingleEnemyTarget(Entity source, TargetReducer reducer, TargetTest testA, TargetTest testB) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ENEMY_TEST, testA, testB, null, null), reducer);
    }

    /**
     * Returns a single enemy target based on the reducer
     */
    public static Unit getSingleEnemyTarget(Entity source, TargetReducer reducer, TargetTest testA, TargetTest testB, TargetTest testC) {
        return getSingleTarget(source, getTargetsWrapper(source, false, ENEMY_TEST, testA, testB, testC, null), reducer);
    }

    /**
     * Returns a single enemy target based on the reducer
     */
    public static Unit getSingleEnemyTarget(Entity source, TargetReducer reducer, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD) {
        return getSingleTarget(source,
            getTargetsWrapper(source, false, ENEMY_TEST, testA, testB, testC, testD), reducer);
    }

    /**
     * Returns a single same team number target based on the reducer.
     */
    public static Unit getSingleSameTeamTarget(Entity source, TargetReducer reducer) {
        return getSingleTarget(source, getTargetsWrapper(source, false, SAME_TEAM_NUMBER_TEST, null, null, null, null), reducer);
    }

    /**
     * Returns a single same team number target based on the reducer.
     */
    public static Unit getSingleSameTeamTarget(Entity source, TargetReducer reducer, TargetTest test) {
        return getSingleTarget(source, getTargetsWrapper(source, false, SAME_TEAM_NUMBER_TEST, test, null, null, null), reducer);
    }

    /**
     * Returns a single same team number target based on the reducer.
     */
    public static Unit getSingleSameTeamTarget(Entity source, TargetReducer reducer, TargetTest testA, TargetTest testB) {
        return getSingleTarget(source, getTargetsWrapper(source, false, SAME_TEAM_NUMBER_TEST, testA, testB, null, null), reducer);
    }

    /**
     * Returns a single same team number target based on the reducer.
     */
    public static Unit getSingleSameTeamTarget(Entity source, TargetReducer reducer, TargetTest testA, TargetTest testB, TargetTest testC) {
        return getSingleTarget(source, getTargetsWrapper(source, false, SAME_TEAM_NUMBER_TEST, testA, testB, testC, null), reducer);
    }

    /**
     * Returns a single target based on the reducer
     */
    private static Unit getSingleTarget(Entity source, Array<Unit> targets, TargetReducer reducer) {
        // The reducer must be done with targets before the array goes back to the pool. The result
        // is a Unit reference, so it stays valid after the free.
        Unit result = reducer.getSingleTarget(source, targets);
        // The pooled list is freed here, so callers of getSingleTarget never own it. A reducer
        // must not hold onto the list beyond this call.
        TempVars.free(targets);
        // A pooled reducer goes back to its pool after one use unless it was told otherwise. A
        // caller that reuses the same reducer must turn off auto-free first.
        if (reducer instanceof PoolableReducer && ((PoolableReducer)reducer).shouldAutoFree()) {
            ((PoolableReducer)reducer).free();
        }

        return result;
    }

    /**
     * Returns a single target based on the reducer
     */
    public static Unit getSingleTarget(Entity source, TargetReducer reducer) {
        return getSingleTarget(source, getTargetsWrapper(source, false, null, null, null, null, null), reducer);
    }

    /**
     * Returns a single target based on the reducer, and a filter test
     */
    public static Unit getSingleTarget(Entity unit, TargetReducer targetReducer, TargetTest test) {
        return getSingleTarget(unit, getTargetsWrapper(unit, false, null, test, null, null, null), targetReducer);
    }

    /**
     * Gets a list of all units for unit's scene
     */
    public static Array<Unit> getTargets(Entity unit) {
        return getTargetsWrapper(unit, false, null, null, null, null, null);
    }

    /**
     * Gets list of all units for unit's scene, and a filter test
     */
    public static Array<Unit> getTargets(Entity unit, TargetTest test) {
        return getTargetsWrapper(unit, false, null, test, null, null, null);
    }

    /**
     * Gets list of targets for unit's scene, and a filter test
     */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> Array<Unit> getTargetsCore(T source, boolean firstOnly, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE, TargetTest testF, TargetTest testG) {
        // Every path returns this pooled array, even an empty one when there is no scene, so the
        // caller must always free it.
        Array<Unit> targets = TempVars.obtainArray();

        IScene scene = source.getScene();
        if (scene == null) {
            // An entity outside any scene gets an empty list, not null.
            return targets;
        }

        // Check Attackers
        {
            Array<Unit> attackers = scene.getAttackers();
            for (int i = 0; i < attackers.size; i++) {
                Unit target = attackers.get(i);
                if (passesTests(source, target, testA, testB, testC, testD, testE, testF, testG)) {
                    targets.add(target);
                    if (firstOnly) {
                        return targets;
                    }
                }
            }
        }

        // Check Defenders
        {
            Array<Unit> defenders = scene.getDefenders();
            for (int i = 0; i < defenders.size; i++) {
                Unit target = defenders.get(i);
                if (passesTests(source, target, testA, testB, testC, testD, testE, testF, testG)) {
                    targets.add(target);
                    if (firstOnly) {
                        return targets;
                    }
                }
            }
        }

        return targets;
    }

    /**
     * Gets list of targets for unit's scene, and a filter test
     */
    private static <T extends Entity> Array<Unit> getTargetsWrapper(T source, boolean firstOnly, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE) {
        return getTargetsWrapper(source, firstOnly, testA, testB, testC, testD, testE, false);
    }

    /**
     * The alive and untargetable tests run ahead of the caller's tests, so a caller's test never
     * sees a dead target (unless skipDeadTargets is set) or one with an IUntargetable buff. The
     * skipDeadTargets flag reaches this method from the ignoreHp overloads.
     */
    private static <T extends Entity> Array<Unit> getTargetsWrapper(T source, boolean firstOnly, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE, boolean skipDeadTargets) {
        HPTargetTest aliveTest = null;
        if (!skipDeadTargets) {
            aliveTest = HPTargetTest.createAboveTest(0);
        }
        BuffTargetTest untargetableTest = BuffTargetTest.doesNotHaveBuff(IUntargetable.class);

        // The two tests built here take the first two test slots, so the caller's testA to testE
        // shift into the core's testC to testG.
        Array<Unit> result = getTargetsCore(source, firstOnly, aliveTest, untargetableTest, testA, testB, testC, testD, testE);

        if (aliveTest != null) {
            aliveTest.free();
        }
        untargetableTest.free();
        // Only testB to testE are auto-freed here. testA is always one of the shared static tests
        // or null in the calls shown, and those are not pooled.
        PoolableTest.tryAutoFree(testB);
        PoolableTest.tryAutoFree(testC);
        PoolableTest.tryAutoFree(testD);
        PoolableTest.tryAutoFree(testE);

        return result;
    }

    /**
     * Returns list of targets based on the mode and unit's team
     */
    public static Array<Unit> getUnitTargets(Unit source, int getWhich) {
        // This builds a new array, not a pooled one, so it must not be handed to freeTargets or
        // TempVars.free.
        Array<Unit> result = new Array<Unit>();
        // Unlike the pooled lookups, this throws if source has no scene.
        Array<Unit> attackers = source.getScene().getAttackers();
        Array<Unit> defenders = source.getScene().getDefenders();

        // Mode 3 returns every unit in the scene
        if (getWhich == 3) {
            result.addAll(attackers);
            result.addAll(defenders);
            return result;
        }

        int team = source.getTeam();
        // A charmed unit has its side swapped, so a charmed team-1 unit asking for mode 1 receives
        // the defenders.
        if (source.hasBuff(ICharmed.class)) {
            switch (team) {
            case 1:
                team = 2;
                break;
            case 2:
                team = 1;
                break;
            default:
                break;
            }
        }
        if (team == 1) {
            switch (getWhich) {
            case 1:
                result.addAll(attackers);
                break;
            case 2:
                result.addAll(defenders);
                break;
            }
        } else if (team == 2) {
            switch (getWhich) {
            case 1:
                result.addAll(defenders);
                break;
            case 2:
                result.addAll(attackers);
                break;
            }
        }
        return result;
    }

    /**
     * Gets list of untargetable enemies for unit's scene
     */
    public static Array<Unit> getUntargetableEnemies(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC) {
        HPTargetTest aliveTest = HPTargetTest.createAboveTest(0);

        // The untargetable-buff slot is passed as null on purpose. This is the one lookup that can
        // return units carrying IUntargetable, while dead units are still dropped.
        Array<Unit> result = getTargetsCore(unit, false, aliveTest, null, UNTARGETABLE_ENEMY_TEST, testA, testB, testC, null);

        aliveTest.free();

        // Here all three caller tests are auto-freed, because none of them is a shared static
        // test.
        PoolableTest.tryAutoFree(testA);
        PoolableTest.tryAutoFree(testB);
        PoolableTest.tryAutoFree(testC);

        return result;
    }

    /**
     * Checks if unit has an ally
     */
    public static boolean hasAlly(Entity unit, TargetTest test) {
        return hasTarget(unit, ALLY_TEST, test, null, null, null);
    }

    /**
     * Checks if unit has an enemy
     */
    public static boolean hasEnemy(Entity unit, TargetTest test) {
        return hasTarget(unit, ENEMY_TEST, test, null, null, null);
    }

    /**
     * Checks if unit has a target with the same team number
     */
    public static boolean hasSameTeamTarget(Entity unit, TargetTest test) {
        return hasTarget(unit, SAME_TEAM_NUMBER_TEST, test, null, null, null);
    }

    /**
     * Checks if unit has a target with the same team number
     */
    public static boolean hasSameTeamTarget(Entity unit, TargetTest testA, TargetTest testB, TargetTest testC) {
        return hasTarget(unit, SAME_TEAM_NUMBER_TEST, testA, testB, testC, null);
    }

    /**
     * Checks if unit has a target
     */
    private static boolean hasTarget(Entity source, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE) {
        boolean result = true;
        Array<Unit> output = getTargetsWrapper(source, true, testA, testB, testC, testD, testE);
        // When firstOnly is true the core returns as soon as one target passes, so this check
        // amounts to zero versus one.
        if (output.size <= 0) {
            result = false;
        }
        TempVars.free(output);
        return result;
    }

    /**
     * Whether the target is an allied target for source.
     */
    public static boolean isAlly(Unit source, Unit target) {
        return ALLY_TEST.canTarget(source, target);
    }
    
    public static boolean isAllyNotConspirator(Unit source, Unit target) {
        return ALLY_EXCLUDE_ENEMY_CONSPIRATOR.canTarget(source, target);
    }

    /**
     * Returns whether a target passes a single test
     */
    public static boolean passesTest(Entity source, Entity target, TargetTest testA) {
        boolean result= passesTestCore(source, target, testA);
        PoolableTest.tryAutoFree(testA);
        return result;
    }

    /**
     * Returns whether or not a target passes the test.
     */
    private static <T extends Entity> boolean passesTestCore(T source, Entity target, TargetTest test) {
        if (test != null && !test.canTarget(source, target)) {
            return false;
        }

        return true;
    }

    /**
     * Returns whether or not a target passes the test.
     */
    private static <T extends Entity> boolean passesTests(T source, Entity target, TargetTest testA, TargetTest testB, TargetTest testC, TargetTest testD, TargetTest testE, TargetTest testF, TargetTest testG) {
        return passesTestCore(source, target, testA) && passesTestCore(source, target, testB) && passesTestCore(source, target, testC) &&
            passesTestCore(source, target, testD) && passesTestCore(source, target, testE) && passesTestCore(source, target, testF) &&
            passesTestCore(source, target, testG);
    }

    /**
     * Utility class to test targets poolably
     */
    public static abstract class PoolableTest {
        private boolean hasBeenFreed = false;
        private boolean autoFree;

        protected static <T extends PoolableTest> T obtain(Class<T> testClass) {
            T result = (T)Pools.obtain(testClass);
            result.reset();
            return result;
        }

        /**
         * This only frees pooled tests whose auto-free flag is set. Plain anonymous tests and null
         * pass through untouched, so callers can hand any test to it.
         */
        public static void tryAutoFree(TargetTest test) {
            if (test instanceof PoolableTest && ((PoolableTest)test).shouldAutoFree()) {
                ((PoolableTest)test).free();
            }
        }

        /**
         * Freeing twice is reported silently rather than thrown, so the object is not put into the
         * pool a second time. Without this guard, two later obtains could share one instance.
         */
        public void free() {
            // The flag check and the pool return happen together under the lock, so two threads
            // cannot both see the test as unfreed.
            synchronized (this) {
                if (!hasBeenFreed) {
                    this.hasBeenFreed = true;
                    Pools.free(this);
                } else {
                    Exception e = new Exception("Error: Freeing the same object twice.");
                    RPG.app.getNativeAccess().handleSilentException(e);
                }
            }
        }

        protected void reset() {
            autoFree = true;
            hasBeenFreed = false;
        }

        public void setShouldAutoFree(boolean autoFree) {
            this.autoFree = autoFree;
        }

        public boolean shouldAutoFree() {
            return autoFree;
        }
    }

    /**
     * Class for combining two target finders together
     */
    public static class TargetCombination implements TargetFinder {
        final TargetFinder targetFinderA;
        final TargetFinder targetFinderB;

        public TargetCombination(TargetFinder targetFinderA, TargetFinder targetFinderB) {
            this.targetFinderA = targetFinderA;
            this.targetFinderB = targetFinderB;
        }

        @Override
        public Array<Unit> getTargets() {
            // The merged result is the first finder's array with the second's contents appended. A
            // unit found by both finders appears twice.
            Array<Unit> first = targetFinderA.getTargets();
            Array<Unit> second = targetFinderB.getTargets();
            first.addAll(second);
            // Only the second array is freed. The caller owns the returned first array and must
            // free it.
            TempVars.free(second);
            return first;
        }
    }
}
