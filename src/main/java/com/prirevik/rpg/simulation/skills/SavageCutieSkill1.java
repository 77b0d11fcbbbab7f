/*
 * A casting skill that, on cast, damages every enemy within the skill's splash radius around the
 * caster and spawns two wave particle effects ahead of it. onInitialize attaches a stun trigger to
 * the damage provider, so the damage dealt in onCast can also stun the units it actually damages.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class SavageCutieSkill1 extends CastingSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // The closest enemy is stored in target, but the damage below goes to the radius query
        // around the caster, not to this field.
        this.target = AIHelper.getClosestEnemy(this.unit);
        Array<Unit> enemies = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(this.getSplashRange()));
        CombatHelper.doDamageToTarget(this.unit, this.damageProvider, enemies);
        TempVars.free(enemies);
        
        // The spawn point is 700 units ahead of the caster's facing and 200 below it. For example,
        // a caster at x=100 facing left gives x=-600. The pooled vector goes back to the pool only
        // after both particle events are dispatched.
        Vector3 spawnLoc = TempVars.obtainVec3();
        spawnLoc.set(this.unit.getPosition());
        spawnLoc.x += AIHelper.getDirection(this.unit) == Direction.RIGHT ? 700 : -700;
        spawnLoc.y += -200;
        
        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(spawnLoc, ParticleType.HeroSavageCutie_Skill1Wave, false));
        EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(spawnLoc, ParticleType.HeroSavageCutie_Skill1WaveLoop, false));
        TempVars.free(spawnLoc);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        
        // Because setRequireDamage(true) is set, the stun is only tried on hits that deal damage.
        // Its level and duration are taken from the skill when the skill is initialized.
        this.damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new SimpleStunBuff()
                .initEffectiveLevel(this.getEffectiveLevel())
                .initDuration(this.getEffectDuration())).setRequireDamage(true));
    }
}
