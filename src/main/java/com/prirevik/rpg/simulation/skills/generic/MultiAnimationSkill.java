package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.simulation.ActionPool;

/**
 * A skill that plays several animations one after another (for example start, loop, end).
 */
public abstract class MultiAnimationSkill extends AnimationSkill {

    protected SkillDamageProvider damageProvider;

    /** The animations to play, in order. */
    protected abstract Array<String> getCastAnimations();

    @Override
    protected void addActivationActions() {
        Array<String> animations = getCastAnimations();
        for (int i = 0; i < animations.size; ++i) {
            // Each animation goes through addAction, so the skill keeps running until the last
            // queued animation is done.
            addAction(ActionPool.createAnimateAction(this.unit, animations.get(i), 1, false));
        }
    }

    @Override
    protected void onInitialize() {
        // A subclass may set damageProvider before calling super.onInitialize. Otherwise the
        // provider is skill damage from X.
        if (this.damageProvider == null) {
            this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        }
        super.onInitialize();
    }
}
