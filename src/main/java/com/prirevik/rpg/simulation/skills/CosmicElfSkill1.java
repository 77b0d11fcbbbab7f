/*
 * Silences enemies over a three-part start, loop and end cast. Activation first defers to skill 6:
 * if the unit has skill 6 and its onActivate flag is false, skill 6 is activated instead and this
 * cast is refused. On trigger, each enemy that passes BuffHelper.tryDebuff gets a silence buff,
 * and skill 5, if present, also damages every enemy.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.CosmicElfSilenceBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;
import com.prirevik.rpg.util.TempVars;

public class CosmicElfSkill1 extends MultiAnimationSkill {

    /**
     * A static list shared by all instances, filled once in this order and returned as is.
     */
    private static final Array<String> CAST_ANIMATIONS = new Array<>();
    static {
        CAST_ANIMATIONS.add("skill1_start");
        CAST_ANIMATIONS.add("skill1_loop");
        CAST_ANIMATIONS.add("skill1_end");
    }

    @Override
    protected Array<String> getCastAnimations() {
        return CAST_ANIMATIONS;
    }

    @Override
    protected boolean onActivate() {
        if (target == null) {
            return false;
        }
        // if skill 6 isn't active yet, activate it instead
        CosmicElfSkill6 skillSix = (CosmicElfSkill6) unit.getCombatSkill(SkillType.COSMIC_ELF_6);
        if (skillSix != null && !skillSix.onActivate) {
            skillSix.activate();
            // Returning false means this activation uses skill 6 instead of silencing.
            return false;
        }
        return super.onActivate();
    }

    @Override
    protected void onTriggerEffect(Event event) {
        CosmicElfSkill5 skillFive = null;
        CombatSkill combatSkill = unit.getCombatSkill(SkillType.COSMIC_ELF_5);
        // The instanceof check keeps skillFive null both when skill 5 is missing and when the
        // returned skill is another type.
        if (combatSkill instanceof CosmicElfSkill5) {
            skillFive = (CosmicElfSkill5) combatSkill;
        }

        Array<Unit> targets = TargetingHelper.getEnemyTargets(unit);
        for (Unit potentialTarget : targets) {
            if (BuffHelper.tryDebuff(unit, potentialTarget, this)) {
                potentialTarget.addBuff(new CosmicElfSilenceBuff()
                    .initEffectiveLevel(getEffectiveLevel())
                    .initDuration(getEffectDuration()), unit);
                EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(unit, "SILENCE"));
            }

            if (skillFive != null) {
                // Applied to every enemy, whether or not the silence above landed.
                skillFive.doDamageTo(potentialTarget);
            }
        }
        // The targets array is pooled and is returned after the loop.
        TempVars.free(targets);
    }
}
