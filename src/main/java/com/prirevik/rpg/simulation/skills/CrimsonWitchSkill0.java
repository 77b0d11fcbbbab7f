/*
 * Basic ranged attack that fires a projectile past the closest enemy and deals damage once, when
 * the projectile crosses that enemy's x position. onActivate and onCast each look up the closest
 * enemy and face it, so the hit goes to whoever is closest when the cast fires. The shared hasHit
 * flag is reset before each launch and set by the projectile's step effect, which limits each cast
 * to one hit. After the hit, a tween fades the projectile skeleton's color.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class CrimsonWitchSkill0 extends CastingSkill {

    /**
     * Shared between onCast and the step effect of the single projectile effect built in
     * onInitialize.
     */
    protected boolean hasHit = false;
    protected EmptyProjectileEffect projectileEffect;

    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    protected boolean onActivate() {
        this.target = AIHelper.getClosestEnemy(this.unit);
        if (this.target == null) {
            return false;
        } else {
            AIHelper.faceEntity(this.unit, this.target);
            return super.onActivate();
        }
    }

    protected void onCast() {
        // Looked up again at cast time; if no enemy remains, nothing is launched.
        this.target = AIHelper.getClosestEnemy(this.unit);
        if (this.target == null) {
            return;
        }

        AIHelper.faceEntity(this.unit, this.target);
        Vector3 targetPosition = TempVars.obtainVec3();
        ProjectileHelper.calculateTargetPosition(this.target, SkillStats.getProjectileType(this.skill), targetPosition);
        // Aim well past the target so the projectile keeps flying through it
        if (AIHelper.getDirectionBetween(this.unit, this.target) == Direction.RIGHT) {
            targetPosition.x += 1600.0F;
        } else {
            targetPosition.x -= 1600.0F;
        }

        // Reset just before launch; the launch passes a far position instead of a target entity,
        // so the hit depends entirely on doStepEffect.
        this.hasHit = false;
        ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, SkillStats.getProjectileType(this.skill), null, targetPosition, this.damageProvider);
        TempVars.free(targetPosition);
    }

    protected void onInitialize() {
        this.damageProvider = SkillDamageProvider.makeBasicAttack(this);
        this.projectileEffect = new EmptyProjectileEffect(this.unit) {
            // Moving right with the target at x 520: at x 500 the first clause fails and nothing
            // happens, and at exactly 520 it still fails. At x 530 both clauses hold and the
            // single hit lands.
            public void doStepEffect(Projectile projectile, float stepX, float stepY) {
                // Hit once the projectile has passed the target in its direction of travel
                if (CrimsonWitchSkill0.this.target != null && !CrimsonWitchSkill0.this.hasHit
                        && (!(projectile.getPosition().x <= CrimsonWitchSkill0.this.target.getPosition().x) || AIHelper.getDirection(projectile) != Direction.RIGHT)
                        && (!(projectile.getPosition().x >= CrimsonWitchSkill0.this.target.getPosition().x) || AIHelper.getDirection(projectile) != Direction.LEFT)) {
                    CombatHelper.doDamageToTarget(CrimsonWitchSkill0.this.unit, CrimsonWitchSkill0.this.damageProvider, CrimsonWitchSkill0.this.target);
                    CrimsonWitchSkill0.this.hasHit = true;
                    AnimationElement animationElement = projectile.getAnimationElement();
                    if (animationElement != null && animationElement.getSkeleton() != null) {
                        // Tweens the skeleton color toward 0 using tween type 1 over 0.3 after a
                        // 0.1 delay, run in parallel with the projectile's other actions;
                        // projectiles without a skeleton skip it.
                        projectile.addParallelSimAction(ActionPool.createTweenAction(projectile, (BaseTween)Tween.to(animationElement.getSkeleton().getColor(), 1, 0.3F).target(0.0F).delay(0.1F)));
                    }

                }
            }
        };
        // Called last, after damageProvider and the projectile effect are both assigned.
        super.onInitialize();
    }
}
