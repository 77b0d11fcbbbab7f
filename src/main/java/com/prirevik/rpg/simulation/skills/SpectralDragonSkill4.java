/*
 * Passive pulse that turns on once the unit's HP fraction falls to Y or lower and then stays on.
 * Each time the cooldown runs out while the unit is alive, it damages every enemy with hits that
 * never crit, restarts the cooldown and shows particles at the unit's hit bone. For example, with
 * Y = 0.3 and max HP 1000, the pulse starts once HP is 300 or less.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.simulation.AnimationHelper;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class SpectralDragonSkill4 extends PassiveCombatSkill {

    private SkillDamageProvider damageProvider;
    private boolean hasBegun = false;

    private void spawnParticles() {

        Bone hitFXBone = AnimationHelper.getBone(unit, "hit_location_bone");
        // Without the bone no particles appear, but the damage pulse itself still happens.
        if (hitFXBone != null) {
            ParticleType particleType = ParticleType.HeroSpectralDragon_skill4_motes;
            if (unit.getData().getSkinType() == ItemType.SKIN_SPECTRAL_DRAGON_REDDRAGON) {
                particleType = ParticleType.HeroSpectralDragon_skin_spectral_dragon_reddragon_skill4_motes;
            }
            // Particles are mirrored when the unit faces left, and the red-dragon skin swaps in
            // its own mote effect.
            final boolean flip = AIHelper.getDirection(unit) == Direction.LEFT;
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(unit, hitFXBone, particleType, flip, 1000L));
        }

    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        damageProvider.setCritBehavior(DamageSource.CritBehaviorType.NEVER);
    }

    @Override
    public void update(long dt) {
        super.update(dt);

        // Once HP drops to the threshold, the pulse stays active for the rest of the fight
        float fury = getY();
        if (!hasBegun && unit.getHP() / unit.getMaxHP() <= fury) {
            hasBegun = true;
        }

        if (hasBegun && getCurrentCooldown() <= 0 && unit.getHP() > 0.0f) {
            Array<Unit> targets = TargetingHelper.getAllEnemyTargets(unit);
            CombatHelper.doDamageToTarget(unit, damageProvider, targets);
            // The target array comes from the helper's pool and is returned right after use.
            TargetingHelper.freeTargets(targets);
            setCurrentCooldown(getEffectDuration());
            spawnParticles();
        }
    }
}
