/*
 * A channelled group heal. onActivate queues a start animation, a loop played HEAL_COUNT times
 * with a listener, and an end animation, then starts updating. The listener heals allies whenever
 * an animation event name ends in trigger_effect and then dispatches a skill status change event.
 * onInitialize creates both the listener and the X-based heal provider, so it has to run before
 * activation.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TempVars;

public class FaithHealerSkill1 extends CombatSkill {
    
    private static final String     ANIM_SKILL1START = "skill1start";
    private static final String     ANIM_SKILL1LOOP  = "skill1cycle";
    private static final String     ANIM_SKILL1END   = "skill1end";
    
    /**
     * The number of times the loop animation is played.
     */
    public static final int         HEAL_COUNT       = 4;
    
    private SkillDamageProvider     healProvider;
    private AnimationStateAdapter   castingEventListener;
    
    private void doHeal() {
        // Allies are chosen with the ALLY_EXCLUDE_ENEMY_CONSPIRATOR test; the array goes back to
        // the TempVars pool after healing.
        Array<Unit> healTargets = TargetingHelper.getAllyTargets(unit, TargetingHelper.ALLY_EXCLUDE_ENEMY_CONSPIRATOR);
        CombatHelper.doHeal(unit, healTargets, healProvider.getDamageSource(), this);
        TempVars.free(healTargets);
    }
    
    @Override
    protected boolean onActivate() {
        addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1START, 1, false));
        // Only the loop action carries the listener, so heals come only from trigger events inside
        // the loop.
        addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1LOOP, HEAL_COUNT, true).setAdditionalListener(castingEventListener));
        addAction(ActionPool.createAnimateAction(unit, ANIM_SKILL1END, 1, false));
        startUpdate();
        return true;
    }
    
    @Override
    protected void onComplete() {
        super.onComplete();
    }
    
    @Override
    protected void onInitialize() {
        castingEventListener = new AnimationStateAdapter() {
            @Override
            public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                if (event.getData().getName().endsWith("trigger_effect")) {
                    doHeal();
                    // A trigger arriving while the skill is not updating is still healed, but a
                    // warning is logged, because it suggests the listener outlived the channel.
                    if (!isUpdating()) {
                        LOG.warn("trigger_effect event listener for " + skill + " was invoked but the skill is not updating. Listener may have not been removed");
                    }
                    EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(unit, FaithHealerSkill1.this, SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
                }
            }
        };
        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }
}
