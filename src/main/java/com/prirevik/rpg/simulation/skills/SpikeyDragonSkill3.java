/*
 * Fires a fan of twelve spikes outward from the caster, each aimed at a point a fixed distance
 * away and able to hit several units along its path. The static launcher needs no skill instance,
 * so other skills can reuse it with their own source point, effect and damage. This skill's cast
 * calls it with no source and its own effect. Every unit a spike hits also gets one stack of skill
 * 5's attack-damage reduction when the caster has that skill.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.IProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

import java.util.HashMap;
import java.util.Map;

public class SpikeyDragonSkill3 extends CastingSkill {
    private BaseProjectileEffect projectileEffect;

    // Distance from the caster to each spike's target point
    static final float RADIUS = 4000;
    /**
     * Number of spikes per launch; the angle step below divides by the literal 12, not by this
     * constant.
     */
    static final int NUM_PROJECTILES = 12;

    private Map<Projectile, Array<Long>> projectiles = new HashMap<>();

    // Static way for other skills to launch spikes
    public static void launchSpikes(Unit unit, Vector3 source, IProjectileEffect projectileEffect,
                                    IDamageProvider damageProvider, SkillType skill) {

        ProjectileType projType = SkillStats.getProjectileType(skill);
        float maxAngle = ProjectileStats.getMaxLaunchAngle(projType);
        float minAngle = ProjectileStats.getMinLaunchAngle(projType);

        for (int i = 0; i < NUM_PROJECTILES; i++) {
            Vector3 target = TempVars.obtainVec3();

            // The fan is mirrored horizontally when the unit faces left, while the vertical offset
            // keeps its sign.
            int dirX = AIHelper.getDirection(unit) == Direction.LEFT
                    ? -1
                    : 1;

            // The step is a twelfth of the launch range and spike 0 aims at the range start. The
            // angle is offset by minAngle and is used as radians by Math.cos and Math.sin.
            // Example: min 0 and range 1.2 gives step 0.1, so the angles run from 0 to 1.1.
            float angle = minAngle + (maxAngle - minAngle) / 12 * i;
            // Example: a unit at (1000, 0) facing left with angle 0 aims at (-3000, 0); z is kept
            // from the pooled vector.
            target.set(
                    (float) (unit.getPosition().x + (dirX * RADIUS * Math.cos(angle))),
                    (float) (unit.getPosition().y + (RADIUS * Math.sin(angle))),
                    target.z
                    );

            // Spikes get a point instead of a target unit, and the multi-collision action added
            // next lets them hit units in proximity; its range is computed from the projectile
            // type and this projectile's scale.
            Projectile p = ProjectileHelper.launchProjectile(unit, source, projectileEffect, projType, null, target, damageProvider);
            p.addParallelSimAction(ActionPool.createProjectileMultiCollisionAction(p, ProjectileStats
                            .getProximityRange(SkillStats.getProjectileType(skill), p.getScale()), true
            ));

            // The pooled vector goes back to TempVars after each spike has been launched with it.
            TempVars.free(target);

        }
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect(unit) {
            @Override
            public void doActionEffect(Projectile projectile, Unit target, Vector3 targetLocation) {
                super.doActionEffect(projectile, target, targetLocation);
                // A hit with no unit target skips the skill 5 stack.
                if (target != null) {
                    //any spike that hits anyone will count towards DraQuil, and not just hits against the target.
                    CombatSkill dq5 = SpikeyDragonSkill3.this.unit.getCombatSkill(SkillType.SPIKEY_DRAGON_5);
                    // If the unit has no skill 5 of this class, the hit only does the base effect.
                    if (dq5 != null && dq5 instanceof SpikeyDragonSkill5) {
                        SpikeyDragonSkill5 skill5 = (SpikeyDragonSkill5) dq5;
                        skill5.addForSkill3(target);
                    }
                }
            }
        };
    }

    @Override
    protected boolean onActivate() {
        projectiles.clear();

        return super.onActivate();
    }

    @Override
    protected void onCast() {
        launchSpikes(unit, null, projectileEffect, damageProvider, this.skill);
    }
}
