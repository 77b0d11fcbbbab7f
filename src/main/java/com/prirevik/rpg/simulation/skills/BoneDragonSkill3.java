/*
 * Heals the ally with the lowest health fraction through a heal-over-time buff and plays a sound
 * when it does. The heal provider is built in onInitialize and scaled per tick. The stacking rule
 * keeps a second heal from this skill from adding another heal beside the first on the same ally.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.buff.IBuff;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleHealOverTime;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class BoneDragonSkill3 extends CastingSkill {

    private static final int TICK_INTERVAL = 1000;

    public static class BoneDragonHeal extends SimpleHealOverTime {
        @Override
        protected SimpleDurationBuff.StackingEffect getStackingEffect(IBuff potentialBuff) {
            if (potentialBuff instanceof BoneDragonHeal) {
                // A new heal from this skill uses MAX_TIME_KEEP_OLD against an existing one; any
                // other buff is kept alongside with KEEP_BOTH.
                SimpleDurationBuff.StackingEffect stackingEffect = SimpleDurationBuff.StackingEffect.MAX_TIME_KEEP_OLD;
                return stackingEffect;
            } else {
                SimpleDurationBuff.StackingEffect stackingEffect = SimpleDurationBuff.StackingEffect.KEEP_BOTH;
                return stackingEffect;
            }
        }
    }

    public CombatSkill getSkillSource() {
        return this;
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onCast() {
        // Cleared first so a target from an earlier cast cannot be picked or healed.
        target = null;

        Array<Unit> allyTargets = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        // The empty list is still freed before returning.
        if (allyTargets.size == 0) {
            TempVars.free(allyTargets);
            return;
        }
        // Heal the ally with the lowest health fraction
        for (int i = 0, n = allyTargets.size; i < n; i++) {
            Unit ally = allyTargets.get(i);
            // Ally A at 300/1000 = 0.3 beats B at 200/400 = 0.5; because the test is strict, a tie
            // keeps the ally found first.
            if (target == null ||
                (ally.getHP() / ally.getMaxHP() < target.getHP() / target.getMaxHP())) {
                target = ally;
            }
        }
        TempVars.free(allyTargets);
        if (target != null) {
            target.addBuff(new BoneDragonHeal().initDamageProvider(damageProvider).initTickInterval(TICK_INTERVAL).initDuration(getEffectDuration()), unit);
            EventHelper.dispatchEvent(EventPool.createEntityPlaySoundEvent(unit, Sounds.hero_bone_dragon_skill3_heal.getAsset()));
        }
    }

    @Override
    protected void onInitialize() {
        // Built before the base initialize, with each tick scaled to TICK_INTERVAL / duration of
        // the X heal, as the other skills do for their ticks.
        damageProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X).scaleDamage(((float) TICK_INTERVAL) / getEffectDuration());
        super.onInitialize();
    }
}
