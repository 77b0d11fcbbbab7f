/*
 * Builds combat scenes headless for tests: a seeded RaidInstance, units from the stats tables with
 * Spine skeletons loaded from the classpath, and a fixed 25 ms tick. Callers create a scene, add
 * units, call start once, then call tick or ticks. Each tick first updates the combat and then
 * advances every skeleton by the same time, scaled by each unit's speed multiplier, so
 * animation-driven actions progress in step with the simulation.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.files.FileHandle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.g2d.VectorAccessor;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkillHelper;

import java.io.InputStream;

/**
 * Builds combat headless as CoreAttackScreen does: units from the stats tables in a RaidInstance,
 * each with its Spine skeleton read without textures (and its animation mapping, as the renderer
 * gives it), and ticks it as ReplayPlayer and the
 * renderer do (25 ms steps, skeletons advanced by the same time).
 */
public final class CombatFixture {
    /**
     * Step length in milliseconds, used both for scene updates and, divided by 1000, for skeleton
     * time.
     */
    public static final long TICK = 25L;

    /**
     * Returns null for every attachment, so skeleton data loads without any texture atlas.
     */
    private static final AttachmentLoader NO_TEXTURES = new AttachmentLoader() {
        public RegionAttachment newRegionAttachment(Skin skin, String name, String path) { return null; }
        public MeshAttachment newMeshAttachment(Skin skin, String name, String path) { return null; }
        public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) { return null; }
        public PathAttachment newPathAttachment(Skin skin, String name) { return null; }
    };

    static {
        // The tweens that skills run on entities, registered as the render context registers them.
        VectorAccessor.register();
    }

    private CombatFixture() {
    }

    public static RaidInstance scene() {
        // A fixed seed of 7 makes every scene's random rolls repeat from run to run.
        return new RaidInstance(new SeededRandom(7));
    }

    /** A level-10 white unit of the type on the team (1 attacks from the left, 2 defends), with its skeleton. */
    public static Unit unit(RaidInstance scene, UnitType type, int team, float x) {
        Unit unit = new Unit(scene);
        unit.setData(CombatHelper.createUnitData(type, Rarity.WHITE, 1, 10, false));
        // HP is set only after setData, since the maximum comes from the unit data.
        unit.setHP(unit.getMaxHP());
        unit.setTeam(team);
        // Team 1 faces yaw 0; any other team faces 180.
        unit.setYaw(team == 1 ? 0f : 180f);
        unit.setPosition(x, 300f);
        unit.setAnimationElement(skeleton(type));
        // Must follow setAnimationElement, because the mapping is built on the element the unit
        // now holds.
        DisplayDataUtil.initAnimMapping(type, unit.getAnimationElement());
        unit.setInitialized(true);
        scene.addUnit(unit);
        return unit;
    }

    /** Skills, AI and the init phases, as CoreAttackScreen.initStage runs them. */
    public static void start(RaidInstance scene) {
        // Every unit gets its skills and AI before any onTeamInit runs, and every onTeamInit runs
        // before any onFinalInit. That way each phase sees the whole of both teams in the state
        // the previous phase left.
        for (Unit unit : scene.getAttackers()) {
            CombatSkillHelper.createCombatSkills(unit);
            AIHelper.onInit(unit);
        }
        for (Unit unit : scene.getDefenders()) {
            CombatSkillHelper.createCombatSkills(unit);
            AIHelper.onInit(unit);
        }
        for (Unit unit : scene.getAttackers()) {
            // Cached stats are refreshed before the unit's skills run their team-init hooks.
            unit.updateCachedStats();
            for (CombatSkill skill : unit.getCombatSkills()) {
                skill.onTeamInit();
            }
        }
        for (Unit unit : scene.getDefenders()) {
            unit.updateCachedStats();
            for (CombatSkill skill : unit.getCombatSkills()) {
                skill.onTeamInit();
            }
        }
        for (Unit unit : scene.getAttackers()) {
            for (CombatSkill skill : unit.getCombatSkills()) {
                skill.onFinalInit();
            }
        }
        for (Unit unit : scene.getDefenders()) {
            for (CombatSkill skill : unit.getCombatSkills()) {
                skill.onFinalInit();
            }
        }
    }

    /** One combat step, then the skeletons advance as the renderer advances them. */
    public static void tick(RaidInstance scene) {
        scene.update(TICK, true);
        advance(scene.getAttackers());
        advance(scene.getDefenders());
    }

    public static void ticks(RaidInstance scene, int count) {
        for (int i = 0; i < count; ++i) {
            tick(scene);
        }
    }

    private static void advance(Iterable<? extends Entity> entities) {
        for (Entity entity : entities) {
            AnimationElement elem = entity.getAnimationElement();
            if (elem != null) {
                // Converts the tick to seconds and scales it by the speed multiplier: 25 ms at a
                // multiplier of 1.2 advances the skeleton 0.03 s.
                elem.update(TICK / 1000f * entity.getAnimateSpeedMultiplier());
            }
        }
    }

    private static AnimationElement skeleton(UnitType type) {
        final String path = DisplayDataUtil.getSpineDisplayData(type).skeletonPath;
        // Overrides read so that the skeleton path is opened as a classpath resource instead of a
        // file.
        FileHandle file = new FileHandle(path) {
            @Override
            public InputStream read() {
                return CombatFixture.class.getClassLoader().getResourceAsStream(path);
            }
        };
        SkeletonData data = new SkeletonBinary(NO_TEXTURES).readSkeletonData(file);
        // Pairs the skeleton with an AnimationState built on the same data.
        return new AnimationElement(new Skeleton(data), new AnimationState(new AnimationStateData(data)));
    }
}
