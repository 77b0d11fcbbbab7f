package com.prirevik.rpg.simulation.skills.generic;

import com.esotericsoftware.spine.Event;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.simulation.ActionPool;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.IOnHit;

/**
 * A skill that plays a cast animation on its unit and calls onCast when the animation's
 * trigger_effect event fires.
 * 
 */
public abstract class CastingSkill extends AnimationSkill {

    protected SkillDamageProvider damageProvider;

    @Override
    protected void addActivationActions() {
        String castAnimation = getCastAnimation();
        // A missing animation falls back to idle with an error, so the skill still plays
        // something. Whether a trigger fires then depends on the idle animation.
        if (castAnimation == null) {
            castAnimation = AnimationType.idle.name();
            System.err.println("Error: CastingSkill must have an animation (" + this + ")");
        }
        // Plays once without looping. onCast relies on this animation's trigger_effect event.
        addAction(ActionPool.createAnimateAction(this.unit, castAnimation, 1, false));
    }

    public void addOnHit(IOnHit onHit) {
        if (this.damageProvider != null) {
            this.damageProvider.addOnHitTrigger(onHit);
        }
    }

    /**
     * Returns the name of the animation type to run on the entity when the skill is cast
     */
    protected abstract String getCastAnimation();

    /**
     * Called when the skill should hit something
     */
    protected abstract void onCast();

    @Override
    protected void onInitialize() {
        // Subclasses that set a provider before this runs keep theirs.
        if (this.damageProvider == null) {
            this.damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        }
        super.onInitialize();
    }

    @Override
    protected void onTriggerEffect(Event event) {
        AnimationElement elem = unit.getAnimationElement();
        if (elem != null) {
            // Refresh bone positions before casting
            elem.getSkeleton().updateWorldTransform();
        }
        onCast();
    }
}
