/*
 * Fires one projectile per cast trigger at a single enemy target, cycling the launch bone by
 * trigger count. On trigger 0 the skill clears and re-picks its target by sorting enemies on x,
 * and only that first projectile carries damage. Triggers 1 and 2 reuse the stored target and aim
 * 40 units to its right and then its left, with a damage provider that deals none. onInitialize
 * builds the providers and the splash effect that onCast depends on, so it must run before any
 * cast.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NPCAoeSkill0 extends CastingSkill {

    private SkillDamageProvider primaryDamageProvider;
    private IDamageProvider noDamageProvider;
    private BaseProjectileEffect projectileEffect;
    
    /**
     * Chosen by triggerCount modulo 3: trigger 0 uses the first bone, 1 the second, 2 the third,
     * and 3 wraps back to the first.
     */
    private static final String[] LAUNCH_BONES = new String[] {
            "crystal08-f",
            "crystal01-b",
            "crystal07-f"
    };
    
    /**
     * Added to the aim x on trigger 1 and subtracted on trigger 2, spreading the follow-up shots
     * around the target.
     */
    private static final float TARGET_OFFSET = 40.0f;

    /**
     * Calculates the projectile spawn position.
     */
    private void calculateLaunchPos(Vector3 projectilePos) {
        projectilePos.set(unit.getPosition());
        // Passed to the bone lookup so the launch offset is mirrored when the caster faces left.
        boolean flip = AIHelper.getDirection(unit) == Direction.LEFT;
        final String launchBone = LAUNCH_BONES[this.triggerCount % LAUNCH_BONES.length];
        ProjectileHelper.adjustByBone(this.unit.getAnimationElement(), projectilePos, launchBone, flip, this.unit.getScale());
    }

    @Override
    protected String getCastAnimation() { return AnimationType.attack.name(); }

    @Override
    protected void onCast() {
        if (this.triggerCount == 0) {
            // Cleared first so that an empty enemy list leaves no stale target, and the null check
            // below then stops every trigger of this cast.
            this.target = null;
            Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit);
            
            // Copied into a java List so Collections.sort can order it; the pooled enemies array
            // is released at the end of this block.
            List<Unit> targets = new ArrayList<>();
            for (Unit enemy : enemies) {
                targets.add(enemy);
            }
            
            if (targets.size() == 1) {
                this.target = targets.get(0);
            } else if (targets.size() > 1) {
                // Sorted ascending by x. With enemies at x = -100, 20, 150, 300, facing right
                // picks index 1 (x = 20) and facing left picks index size-2 (x = 150). With
                // exactly two enemies both branches pick the same one.
                Collections.sort(targets, new DistanceSort());
                this.target = targets.get(1);
                if (AIHelper.getDirection(unit) == Direction.LEFT) {
                    this.target = targets.get(targets.size() - 2);
                }
            }
            TargetingHelper.freeTargets(enemies);
        }
        
        if (this.target == null) { return; }

        // The temporary vectors are obtained only after the null check, so the early return leaks
        // none.
        Vector3 projectilePos = TempVars.obtainVec3();
        calculateLaunchPos(projectilePos);
        Vector3 targetPos = TempVars.obtainVec3();
        targetPos.set(this.target.getPosition());
        
        if (this.triggerCount == 1) {
            targetPos.x += TARGET_OFFSET;
        } else if (this.triggerCount == 2){
            targetPos.x -= TARGET_OFFSET;
        }
        
        IDamageProvider dmgProvider = noDamageProvider;
        if (this.triggerCount == 0) {
            dmgProvider = primaryDamageProvider;
        }
        
        ProjectileHelper.launchProjectile(this.unit, projectilePos, this.projectileEffect, SkillStats.getProjectileType(this.skill), null, targetPos, dmgProvider);
        TempVars.free(projectilePos);
        TempVars.free(targetPos);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        this.primaryDamageProvider = SkillDamageProvider.makeBasicAttack(this);
        this.projectileEffect = new BaseProjectileEffect(unit);
        this.projectileEffect.setSplashRadius(this.getSplashRange());
        
        this.noDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.NONE);
    }
    
    /**
     * Compares x only and ignores y; equal x values compare as 0.
     */
    static class DistanceSort implements Comparator<Entity> {
        @Override
        public int compare(Entity first, Entity second) {
            return Float.compare(first.getPosition().x, second.getPosition().x);
        }
    }
}
