/*
 * Fires a single projectile at the enemy with the highest intellect and stuns it. The target is
 * chosen once in onInitialize, and the hit triggers are attached to the shared damageProvider in
 * onInitialize and onPostInitialize. onCast stores an aim point in targetPosition before launching
 * the projectile. The projectile effect later reads that point for its impact particle and damages
 * the stored target.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.targettests.StatTargetReducer;

public class GrandHuntressSkill3 extends CastingSkill {

    /**
     * Reused vector for the aimed hit point. onCast overwrites it, and the projectile's hit effect
     * later spawns its ring particle there, so it holds the value from the latest cast.
     */
    private Vector3 targetPosition = new Vector3();
 
    private BaseProjectileEffect projectileEffect;

    @Override
    public boolean canActivate() {
        // Any earlier activation blocks the skill, so it fires at most once. It also requires the
        // unit to have no parent.
        if ( activations > 0 ) {
            return false;
        }
        
        return unit.getParent() == null && super.canActivate();
    }
    
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onCast() {
        // set copies the target's position into the shared field instead of allocating a new
        // vector, so targetPos and targetPosition are the same object.
        Vector3 targetPos = targetPosition.set(target.getPosition());
        AnimationElement targetAnimator = target.getAnimationElement();
        if ( targetAnimator != null ) {
            Bone hitBone = targetAnimator.getHitBone();
            if ( hitBone != null ) {
                // The bone's X offset is mirrored by facing. A hit bone at world X 20 on a target
                // facing left moves the point 20 to the left, and otherwise 20 to the right. The
                // bone's world Y is added to z.
                boolean isFacingLeft = AIHelper.getDirection(target) == Direction.LEFT;
                targetPos.x += isFacingLeft ? -hitBone.getWorldX() : hitBone.getWorldX();
                targetPos.z += hitBone.getWorldY();
            }
        }
        

        // The projectile is aimed at the target unit itself. The adjusted point is only used by
        // the impact particle.
        ProjectileHelper.launchProjectile(unit, null, projectileEffect, ProjectileType.GRAND_HUNTRESS_3, target, null, damageProvider);


    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        projectileEffect = new BaseProjectileEffect(unit) {
            
            @Override
            public void doActionEffect(Projectile projectile, Unit hitUnit, Vector3 hitPosition) {
                EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(GrandHuntressSkill3.this.targetPosition, ParticleType.HeroGrandHuntress_skill3_hitring, false, true) );
                
                CombatHelper.doDamageToTarget(GrandHuntressSkill3.this.unit, GrandHuntressSkill3.this.damageProvider, GrandHuntressSkill3.this.target);
            }
        };

        // The stun lasts getEffectDuration and is applied only when the hit actually deals damage.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new SimpleStunBuff().initDuration(getEffectDuration())).setRequireDamage(true));
        
        // The target is resolved once, as the enemy with the highest intellect. Every later cast
        // and projectile hit reuses this unit.
        target = TargetingHelper.getSingleEnemyTarget(unit, StatTargetReducer.highest(StatType.INTELLECT));
    }

    @Override
    public void onPostInitialize() {
        super.onPostInitialize();
        
        // Only when the unit also has the GRAND_HUNTRESS_4 skill, damaging hits add that skill's
        // buff. The buff has no time limit, a stack multiplier of 1, and is linked to skill 4 as
        // its source.
        CombatSkill skill4 = unit.getCombatSkill(SkillType.GRAND_HUNTRESS_4);
        if ( skill4 != null ) {
            GrandHuntressSkill0.GrandHuntressSkill4Buff buff = new GrandHuntressSkill0.GrandHuntressSkill4Buff();
            buff.initDuration(-1L);
            buff.connectSourceSkill(skill4);
            buff.setStackMultiplier(1);
            
            damageProvider.addOnHitTrigger(new BuffTryOnHit(skill4, buff).setRequireDamage(true));
        }
    }
}
