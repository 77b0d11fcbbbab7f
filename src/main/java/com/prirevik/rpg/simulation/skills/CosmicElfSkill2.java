/*
 * Casts a three-part animated skill at one randomly chosen combat target and turns the unit to
 * face it. When the effect triggers, it damages that target and may silence it. acquireTarget
 * stores its pick in the shared target field, and onActivate refuses to start while that field is
 * null. onTriggerEffect picks again if the stored target is gone or dead before dealing damage. A
 * successful debuff roll adds a silence buff built from the skill's level and duration, then
 * reports a quest event.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.buff.BuffHelper;
import com.prirevik.rpg.game.buff.CosmicElfSilenceBuff;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.MultiAnimationSkill;
import com.prirevik.rpg.util.TempVars;

public class CosmicElfSkill2 extends MultiAnimationSkill {

    /**
     * Animation names in play order; every instance returns this one shared static array, so it
     * must not be modified.
     */
    private static final Array<String> CAST_ANIMATIONS;

    static {
        CAST_ANIMATIONS = new Array<>();
        CAST_ANIMATIONS.add("skill2_start");
        CAST_ANIMATIONS.add("skill2_loop");
        CAST_ANIMATIONS.add("skill2_end");
    }

    protected void acquireTarget() {
        this.target = TargetingHelper.getRandomCombatTarget(this.unit);
        if (this.target != null) {
            // Direction vector from the unit to the target; its libGDX angle in degrees becomes
            // the yaw. The vector comes from a pool and is freed right after, so it must not be
            // kept.
            Vector2 tempDir = TempVars.obtainVec2();
            tempDir.set(this.target.getPosition().x, this.target.getPosition().y);
            tempDir.sub(this.unit.getPosition().x, this.unit.getPosition().y);
            this.unit.setYaw(tempDir.angle());
            TempVars.free(tempDir);
        }
    }

    protected Array<String> getCastAnimations() {
        return CAST_ANIMATIONS;
    }

    protected boolean onActivate() {
        if (this.target == null) {
            return false;
        }
        return super.onActivate();
    }

    protected void onTriggerEffect(Event event) {
        // A target that died between activation and the trigger is replaced by a fresh random
        // pick; with no pick at all the trigger does nothing.
        if (this.target == null || this.target.getHP() <= 0.0F) {
            this.acquireTarget();
            if (this.target == null) {
                return;
            }
        }

        CombatHelper.doDamageToTarget(this.unit, this.damageProvider, this.target);
        if (BuffHelper.tryDebuff(this.unit, this.target, this)) {
            this.target.addBuff((new CosmicElfSilenceBuff()).initEffectiveLevel(this.getEffectiveLevel()).initDuration(this.getEffectDuration()), this.unit);
            EventHelper.dispatchEvent(EventPool.createLegendaryQuestDataEvent(this.unit, "SILENCE"));
        }

    }
}
