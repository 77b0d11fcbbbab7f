/*
 * Sand-wave area attack. Activation spawns a foreground and a background scenery entity at the
 * playable area's center, shifted 400 units toward the side the unit faces. Each entity plays the
 * same one-shot animation and then removes itself. The foreground's "trigger_effect" event damages
 * every enemy at once. Its other named event, like those of the background, only spawns particles
 * and sounds. Initialization attaches a slow debuff to the damage provider. The debuff cuts
 * movement and attack speed by Y percent and is added only on hits that deal damage.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.IAddAwareBuff;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IDebuff;
import com.prirevik.rpg.game.buff.IVoidableBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Environment;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffAddOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class NpcAnubisDragonSkill1 extends CastingSkill {
    /**
     * Horizontal distance from the playable center to where the sand appears.
     */
    private float offset = 400.0f;
    private EnvEntity sandForeground;
    private EnvEntity sandBackground;

    private void createEntity() {
        // anyZ holds the horizontal coordinate passed as x to setPosition: with a center of 1000,
        // it becomes 1400 when the unit faces right and 600 otherwise.
        float anyZ = Environment.getPlayableBoundsCenterX();
        anyZ += AIHelper.getDirection(unit)==Direction.RIGHT ? offset : -offset;
        float anyY = Environment.getPlayableBoundsCenterY();

        sandForeground = new EnvEntity(EnvEntityType.NPC_ANUBIS_DRAGON_SAND_FOREGROUND);
        sandForeground.setPosition(anyZ, anyY);
        sandForeground.setTeam(unit.getTeam());
        // Both layers face opposite the unit's yaw.
        sandForeground.setYaw(unit.getYaw() + 180.0f);
        sandForeground.setIsRemovable(true);
        unit.getScene().addEnvEntity(sandForeground);
        // The remove action is queued after the animation, so the entity leaves the scene once it
        // has played; the listener drives damage and effects from the animation's events.
        sandForeground.addSimAction(ActionPool.createAnimateAction(sandForeground, "skill1_vfx", 1, false).setAdditionalListener(createForeGroundAnimationListener()));
        sandForeground.addSimAction(ActionPool.createRemoveAction(sandForeground));

        sandBackground = new EnvEntity(EnvEntityType.NPC_ANUBIS_DRAGON_SAND_BACKGROUND);
        sandBackground.setPosition(anyZ, anyY);
        sandBackground.setTeam(unit.getTeam());
        sandBackground.setYaw(unit.getYaw() + 180.0f);
        sandBackground.setIsRemovable(true);
        unit.getScene().addEnvEntity(sandBackground);
        sandBackground.addSimAction(ActionPool.createAnimateAction(sandBackground,"skill1_vfx", 1, false).setAdditionalListener(createBackGroundAnimationListener()));
        sandBackground.addSimAction(ActionPool.createRemoveAction(sandBackground));
    }

    protected AnimationState.AnimationStateAdapter createBackGroundAnimationListener() {
        return new AnimationState.AnimationStateAdapter() {
            public void event(int trackIndex, Event event) {
                // Event names are matched exactly; the background spawns particles on itself but
                // plays its sounds from the foreground entity.
                if (event.getData().getName().equals("vfx_skill1_01")) {
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(sandBackground, ParticleType.MonsterAnubisDragon_Skill1_Sand01, false));
                    EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(sandForeground, Sounds.monster_anubis_dragon_skill1_sandwave_1.getAsset()));
                } else if (event.getData().getName().equals("vfx_skill1_02")) {
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(sandBackground, ParticleType.MonsterAnubisDragon_Skill1_Sand02, false));
                    EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(sandForeground, Sounds.monster_anubis_dragon_skill1_sandwave_2.getAsset()));
                }
            }
        };
    }

    protected AnimationState.AnimationStateAdapter createForeGroundAnimationListener() {
        return new AnimationState.AnimationStateAdapter() {
            public void event(int trackIndex, Event event) {
                if (event.getData().getName().equals("trigger_effect")) {
                    // Every enemy is hit regardless of position. The array comes from the pool and
                    // is freed right after the damage call, so it must not be kept.
                    Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);
                    CombatHelper.doDamageToTarget(unit, damageProvider, targets);
                    TempVars.free(targets);
                } else if (event.getData().getName().equals("vfx_skill1_03")) {
                    EventHelper.dispatchEvent(EventPool.createEntityParticleEvent(sandForeground, ParticleType.MonsterAnubisDragon_Skill1_Sand03, false));
                    // This third sound plays from the unit rather than from the sand.
                    EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.monster_anubis_dragon_skill1_sandwave_3.getAsset()));
                }
            }
        };
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {

    }

    @Override
    protected boolean onActivate() {
        // The sand entities are spawned before the base activation runs.
        createEntity();
        return super.onActivate();
    }

    @Override
    protected void onInitialize() {
        // Runs the base first because the code below relies on damageProvider being available.
        super.onInitialize();

        ObjectMap<StatType, Float> slowStatMods = new ObjectMap<>();
        // Y is read as a percentage: a Y of 30 gives 0.3 for both modifiers, which the subtraction
        // buff takes from the target.
        slowStatMods.put(StatType.MOVEMENT_SPEED_MODIFIER, getY() / 100.0f);
        slowStatMods.put(StatType.ATTACK_SPEED_MODIFIER, getY() / 100.0f);

        NpcAnubisDragonSlowDebuff slowDebuff = new NpcAnubisDragonSlowDebuff();
        slowDebuff.initDuration(getEffectDuration());
        slowDebuff.initStatModification(slowStatMods);
        slowDebuff.connectSourceSkill(this);
        // setRequireDamage(true) ties the slow to hits that actually deal damage.
        damageProvider.addOnHitTrigger(new BuffAddOnHit(slowDebuff).setRequireDamage(true));
    }

    public static class NpcAnubisDragonSlowDebuff extends StatSubtractionBuff implements IAddAwareBuff, IDebuff, IVoidableBuff {

        @Override
        public void onAdd(Entity newOwner) {
        }

        @Override
        protected StackingEffect getStackingEffect(IBuff currBuff) {
            // Against an existing slow of this type, the MAX_TIME_KEEP_OLD rule applies; any other
            // buff is kept alongside it.
            if (currBuff instanceof NpcAnubisDragonSlowDebuff) {
                return StackingEffect.MAX_TIME_KEEP_OLD;
            }
            return StackingEffect.KEEP_BOTH;
        }
    }
}
