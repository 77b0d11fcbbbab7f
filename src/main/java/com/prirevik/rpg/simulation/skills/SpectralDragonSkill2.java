/*
 * Passive skill that keeps three talisman projectiles orbiting the dragon and fires them when it
 * takes physical hits. Initialization attaches the inner damage buff, builds the two damage
 * providers, and sets a short first cooldown. update spawns a fresh set whenever the cooldown has
 * run out, the unit is alive and the shared projectiles list is empty. Each physical hit the buff
 * sees lights the next talisman. When all three are lit, the buff sends them to one enemy,
 * restarts the cooldown and empties the list, so update respawns them only after the cooldown.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.RepresentationManager;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.IModifyTakenDamageStage2;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.util.TempVars;

public class SpectralDragonSkill2 extends PassiveCombatSkill {

    /**
     * Each projectile-type array has four entries, but only indices 0 to 2 are used while this
     * stays 3, because createProjectiles picks i modulo the array length.
     */
    private final int numTalismans = 3;

    private BaseProjectileEffect projectileEffect;
    /**
     * Set on talismans while they orbit, so they cannot be dodged and cause no hits; only the
     * first talisman of a strike is switched to damageProvider.
     */
    private SkillDamageProvider zeroProvider;
    private SkillDamageProvider damageProvider;

    /**
     * Shared between update, the buff and the cleanup methods: it is empty exactly when a new set
     * may be spawned.
     */
    private Array<Projectile> projectiles = new Array<>();
    private ProjectileType[] projectileTypes = {
            ProjectileType.SPECTRAL_DRAGON_2_0,
            ProjectileType.SPECTRAL_DRAGON_2_1,
            ProjectileType.SPECTRAL_DRAGON_2_2,
            ProjectileType.SPECTRAL_DRAGON_2_3,
    };
    private ProjectileType[] easterProjectileTypes = {
            ProjectileType.SPECTRAL_DRAGON_2_4,
            ProjectileType.SPECTRAL_DRAGON_2_5,
            ProjectileType.SPECTRAL_DRAGON_2_6,
            ProjectileType.SPECTRAL_DRAGON_2_7,
    };
    private ProjectileType[] reddragonProjectileTypes = {
            ProjectileType.SPECTRAL_DRAGON_2_0_SKIN_REDDRAGON,
            ProjectileType.SPECTRAL_DRAGON_2_1_SKIN_REDDRAGON,
            ProjectileType.SPECTRAL_DRAGON_2_2_SKIN_REDDRAGON,
            ProjectileType.SPECTRAL_DRAGON_2_3_SKIN_REDDRAGON,
    };

    /**
     * Removes every talisman from the scene and empties the list; used on death and on removal, so
     * none stay orbiting a dead or stripped unit.
     */
    private void clearProjectiles() {
        for (Projectile p : projectiles) {
            unit.getScene().removeProjectile(p);
        }
        projectiles.clear();
    }

    private void createProjectiles() {

        // The angle for talisman i is 2π·i/3, so the three sit at 0, about 2.094 and about 4.189
        // radians, evenly spaced around the dragon.
        for (int i = 0; i < numTalismans; i++) {
            ProjectileType[] projectileAnimationTypes = projectileTypes;
            if (unit.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_EASTER) {
                projectileAnimationTypes = easterProjectileTypes;
            } else if (unit.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_REDDRAGON) {
                projectileAnimationTypes = reddragonProjectileTypes;
            }
            // The skin picks the type array: Easter and red-dragon skins use their own sprites,
            // and any other skin uses the default set.
            Projectile proj = ProjectileHelper.createProjectile(unit, null, projectileEffect,
                    projectileAnimationTypes[i % projectileAnimationTypes.length], null, null, zeroProvider);

            proj.setParent(unit);

            // Talismans orbit the dragon, evenly spaced around the circle
            float baseRadius = 325.0f * DisplayDataUtil.getUnitScale(UnitType.SPECTRAL_DRAGON);
            proj.addParallelSimAction(ActionPool.createRotateAroundCenterAction(proj, baseRadius,
                    (float) (2 * Math.PI * ((float) i / (float) numTalismans)),
                    1.25f, 0.0f, 0.0f, "talismans"));
            unit.getScene().addProjectile(proj);
            projectiles.add(proj);
        }
    }

    @Override
    public void onDeath() {
        super.onDeath();
        clearProjectiles();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        unit.addBuff(new SpectralDragonTalismanBuff(), unit);

        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);

        zeroProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.NONE);
        zeroProvider.setCanBeDodged(false);
        zeroProvider.setCanCauseHits(false);

        projectileEffect = new BaseProjectileEffect(unit);

        // The first set appears after only a fifth of the normal wait, for example 2000 for an
        // effect duration of 10000.
        setCurrentCooldown((long) (getEffectDuration() * 0.2f));
    }

    @Override
    public void onRemove() {
        super.onRemove();
        clearProjectiles();
    }

    @Override
    public void update(long dt) {
        super.update(dt);

        // The empty-list check stops a second set from spawning while one already exists.
        if (getCurrentCooldown() <= 0 && unit.getHP() > 0.0f && projectiles.size == 0) {
            createProjectiles();
        }
    }

    /**
     * Inner class, so it reads and changes the outer skill's projectiles, providers and cooldown
     * directly.
     */
    public class SpectralDragonTalismanBuff implements IBuff, IModifyTakenDamageStage2 {

        /**
         * Counts lit talismans. It runs 0, 1, 2, and on the third hit reaches 3, which starts the
         * strike and resets it to 0.
         */
        private float numberActive = 0;

        private Unit enemy;

        @Override
        public String getBuffName() {
            return "SpectralDragonTalismanBuff";
        }

        @Override
        public float getModifyTakenDamagePriority() {
            return 0;
        }

        @Override
        public float modifyDamage(Entity source, Entity target, float amount, DamageSource damageSource, CombatSkill combatSkill) {

            // Non-physical damage passes through unchanged and does not light a talisman.
            if (damageSource.getSourceType() != DamageSource.DamageSourceType.PHYSICAL) {
                return amount;
            }

            // Incoming physical damage is scaled by Y. A result of exactly zero shows the
            // invincible text instead.
            amount *= getY();
            if (amount == 0.0f) {
                EventHelper.dispatchEvent(EventPool.createCombatTextEvent(unit, Strings.INVINCIBLE.toString(),
                        RepresentationManager.CombatTextType.RESIST));
            }

            // Hits taken while no talismans exist, such as during the cooldown after a strike, do
            // not advance the counter.
            if (projectiles.size > 0) {
                // Each physical hit activates the next talisman
                if (numberActive < numTalismans) {
                    final Projectile proj = projectiles.get((int) numberActive);
                    EventHelper.dispatchEvent(
                            EventPool.createSkillStatusChangeEvent(proj, SpectralDragonSkill2.this,
                                    SkillStatusChangeEvent.SkillStatusChangeType.SPECIAL_EVENT));

                    // Sounds alternate by count: 0 plays flame1 and 1 plays flame2. The third
                    // talisman plays nothing here, because the strike plays its own sound.
                    if (numberActive < numTalismans - 1) {
                        String skill2flame_sound = (numberActive % 2 == 0) ? Sounds.hero_spectral_dragon_skill2_flame1.getAsset()
                                : Sounds.hero_spectral_dragon_skill2_flame2.getAsset();
                        EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(proj, skill2flame_sound));
                    }

                    numberActive++;
                }
                // All talismans active: they rise above the dragon and strike a single enemy
                if (numberActive >= numTalismans) {
                    numberActive = 0;
                    // The enemy with the highest strength is preferred, with the closest enemy as
                    // a fallback.
                    enemy = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.STRENGTH));
                    if (enemy == null) {
                        enemy = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE);
                    }
                    if (enemy == null) {
                        // With no enemy, the counter is already back at 0 and the talismans stay
                        // in orbit, so the next three physical hits try again. This returns before
                        // any pooled vectors are taken.
                        return amount;
                    }
                    Vector3 middle = TempVars.obtainVec3();
                    middle.set(unit.getPosition());
                    // The strike path rises 1000 scaled units straight above the dragon before
                    // diving.
                    middle.z += 1000.0f * DisplayDataUtil.getUnitScale(UnitType.SPECTRAL_DRAGON);

                    Vector3 last = TempVars.obtainVec3();
                    last.set(enemy.getPosition());
                    Bone hitFXBone = AnimationHelper.getBone(enemy, "hit_location_bone");
                    if (hitFXBone != null) {
                        final boolean flip = AIHelper.getDirection(enemy) == Direction.LEFT;
                        // The bone's x offset is mirrored when the enemy faces left, so the aim
                        // point matches the flipped skeleton.
                        last.x += flip ? -hitFXBone.getWorldX() : hitFXBone.getWorldX();
                        last.z += hitFXBone.getWorldY();
                    }

                    for (int i = 0; i < projectiles.size; i++) {
                        final Projectile proj = projectiles.get(i);

                        // Clearing both action queues stops the orbit rotation, so the queued
                        // moves below decide the path alone.
                        proj.clearSimActions(false);
                        proj.clearParallelSimActions(false);

                        // Each talisman flies up for 0.5, dives for 0.25, then runs the damage
                        // callback if it is the first, and is finally removed.
                        proj.addSimAction(ActionPool.createInterpolationMoveAction(proj, middle, 0.5f));
                        proj.addSimAction(ActionPool.createInterpolationMoveAction(proj, last, 0.25f));

                        // Only the first talisman plays the sound and deals the damage
                        if (i == 0) {
                            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(proj,
                                    Sounds.hero_spectral_dragon_skill2_flame3_fire.getAsset()));
                            proj.setDamageProvider(damageProvider);
                            proj.addSimAction(ActionPool.createTweenAction(proj, Tween.call(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    // Reads the enemy field when the callback runs, not at the
                                    // moment the strike was queued.
                                    CombatHelper.doDamageToTarget(unit, proj.getDamageProvider(), enemy);
                                }
                            })));
                        }
                        proj.addSimAction(ActionPool.createRemoveAction(proj));
                    }

                    setCurrentCooldown(getEffectDuration());
                    // Only the list is emptied, because the talismans still have queued actions to
                    // finish. An empty list together with the full cooldown lets update respawn
                    // them later.
                    projectiles.clear();

                    TempVars.free(middle);
                    TempVars.free(last);
                }
            }

            return amount;
        }
    }
}
