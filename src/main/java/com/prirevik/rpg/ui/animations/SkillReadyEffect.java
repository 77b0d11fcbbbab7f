/*
 * Shows a skill-ready highlight as two particle effects stacked at the bottom, a pulse and a
 * surge, both added paused. When the surge resets, its listener pauses it again. pause() pauses
 * the stack and then resets every effect. setEffectScale draws the surge smaller than the pulse.
 */
package com.prirevik.rpg.ui.animations;

import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.widgets.custom.ParticleEffectStack;

public class SkillReadyEffect extends ParticleEffectStack {
    public SkillReadyEffect () {
        super();
        
        // The boolean argument is passed to the stack unchanged, and bottom() anchors the effect
        // to the lower edge.
        addParticleEffect(ParticleType.combat_HeroButton_ActiveSkill_Pulse_B, true).bottom().pause();
        
        ParticleEffectActor.ParticleEffectListener surgeListener = new ParticleEffectActor.ParticleEffectListener() {
            @Override
            public void onReset(ParticleEffectActor effect) {
                // Looked up in the inherited map by type, so it pauses the surge container itself
                // rather than the actor passed in.
                map.get(ParticleType.combat_HeroButton_ActiveSkill_Surge_ANIM_B).pause();
            }
            @Override
            public void onComplete(ParticleEffectActor effect) {
            }
            @Override
            public void onEnd() {
            }
        };
        
        addParticleEffect(ParticleType.combat_HeroButton_ActiveSkill_Surge_ANIM_B, true, surgeListener).bottom().pause();
    }

    @Override
    public void pause() {
        super.pause();
        // Resetting after pausing rewinds every effect, so the next play starts from the
        // beginning.
        for (ParticleEffectContainer effect : map.values()) {
            effect.reset();
        }
    }
    
    @Override
    public void setEffectScale(float scale) {
        for (ParticleEffectContainer effect : map.values()) {
            effect.setEffectScale(scale);
        }
        map.get(ParticleType.combat_HeroButton_ActiveSkill_Pulse_B).setEffectScale(scale);
        // The surge is drawn at 82% of the given scale, e.g. a scale of 2 gives 1.64, while the
        // pulse keeps the full value.
        map.get(ParticleType.combat_HeroButton_ActiveSkill_Surge_ANIM_B).setEffectScale(0.82f * scale);
    }
}
