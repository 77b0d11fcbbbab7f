/*
 * Channelled barrage that plays its loop animation Y times and damages every enemy after a short
 * delay on each animation trigger event. The damage provider is created once, with X as its damage
 * function, and its damage cannot be dodged. Before each wave its on-hit triggers are cleared.
 * Only the last wave attaches an attack speed debuff and, if the hero has GRAND_HUNTRESS_4, the
 * stacking skill 4 debuff.
 */
package com.prirevik.rpg.simulation.skills;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.AnimationSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class GrandHuntressSkill1 extends AnimationSkill {
    /**
     * One provider serves every wave; doDamageToEnemies rebuilds its on-hit trigger list each
     * wave.
     */
    protected SkillDamageProvider damageProvider;

    private void doDamageToEnemies() {
        Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit);
        // Clearing first means earlier waves deal plain damage and only the final wave carries the
        // debuffs.
        this.damageProvider.clearOnHitTriggers();

        if (isLastWave()) {
            ObjectMap<StatType, Float> reductions = new ObjectMap<>();
            // The attack speed reduction equals the skill's Z and lasts the skill's effect
            // duration.
            reductions.put(StatType.ATTACK_SPEED_MODIFIER, this.getZ());
            GrandHuntressSkill1Buff debuff = new GrandHuntressSkill1Buff();
            debuff.initDuration(this.getEffectDuration());
            debuff.initStatModification(reductions);
            debuff.connectSourceSkill(this);
            this.damageProvider.addOnHitTrigger(new BuffTryOnHit(this, debuff).setRequireDamage(true));

            CombatSkill skill4 = this.unit.getCombatSkill(SkillType.GRAND_HUNTRESS_4);

            if (skill4 != null) {
                GrandHuntressSkill0.GrandHuntressSkill4Buff reduceStats = new GrandHuntressSkill0.GrandHuntressSkill4Buff();
                reduceStats.initDuration(-1);
                reduceStats.connectSourceSkill(skill4);
                reduceStats.setStackMultiplier(1);
                damageProvider.addOnHitTrigger(new BuffTryOnHit(skill4, reduceStats).setRequireDamage(true));
            }
        }
        for (final Unit target : targets) {
            EventHelper.dispatchEvent(EventPool.createSpawnParticleEvent(target.getPosition(), ParticleType.HeroGrandHuntress_skill1_barrage, false));
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_grand_huntress_skill1_hit.getAsset()));
            // Each target's damage runs on its own parallel tween, delayed 0.45 after its particle
            // and sound; target is final so the callback can use it.
            addParallelAction(ActionPool.createTweenAction(target, Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    CombatHelper.doDamageToTarget(unit, damageProvider, target);
                }
            }).delay(0.45f)));
        }


    }

    private boolean isLastWave() {
        // triggerCount is compared with Y - 1, so with a Y of 3 loops the wave where triggerCount
        // is 2 is the last.
        if (this.triggerCount == this.getY() - 1.0F) {
            return true;
        }
        return false;
    }

    @Override
    protected void addActivationActions() {
        String animationName = AnimationType.skill1.name();
        addAction(ActionPool.createAnimateAction(unit, animationName + "_start", 1, false));
        // The loop plays Y times, matching the wave count that isLastWave assumes.
        addAction(ActionPool.createAnimateAction(unit, animationName + "_loop", (int) this.getY(), true));
        addAction(ActionPool.createAnimateAction(unit, animationName + "_end", 1, false));
    }

    @Override
    protected void onInitialize() {
        // The provider is built only when absent and before super.onInitialize, so repeated
        // initialization keeps the same provider.
        if (damageProvider == null) {
            this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
            this.damageProvider.setCanBeDodged(false);
        }
        super.onInitialize();
    }

    @Override
    protected void onTriggerEffect(Event event) {
        this.doDamageToEnemies();
    }

    public static class GrandHuntressSkill1Buff extends StatSubtractionBuff {
    }
}
