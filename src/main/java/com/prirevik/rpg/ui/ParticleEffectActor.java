/*
 * Keeps a libGDX particle effect stepped, placed and drawn as part of a scene2d actor. act moves
 * the effect to the actor's position and updates it, restarting it and notifying the listener
 * whenever it completes. draw recolours the emitters when the actor's colour is not white and
 * blends with the actor's alpha. play, pause and the delayed play only flip the playing flag that
 * both act and draw check.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.util.UIHelper;

/**
 * An actor that draws a particle effect, at its centre or at its bottom left corner. The effect
 * runs while it plays; when all its emitters are done it is reset, and the listener told. It takes
 * no taps.
 */
public class ParticleEffectActor extends Actor {

    /** Told when the effect completes a run, is reset, and ends. */
    public interface ParticleEffectListener {
        /**
         * When a run completes, act calls onComplete, then onEnd, then reset, which calls onReset.
         */
        void onComplete(ParticleEffectActor effect);

        /**
         * Also called by every explicit reset or resetEffect.
         */
        void onReset(ParticleEffectActor effect);

        void onEnd();
    }

    private final ParticleEffect effect;
    private final boolean centered;
    private ParticleEffectListener listener;
    /**
     * True from the start, so the effect runs as soon as the actor acts.
     */
    private boolean playing = true;
    /**
     * The scale currently applied on top of the drawable scaling, so setEffectScale can apply only
     * the ratio.
     */
    private float effectScale = 1f;
    /**
     * Scratch colour that holds the batch colour across a draw so it can be restored.
     */
    private final Color tint = new Color();

    public ParticleEffectActor(ParticleEffect effect, boolean centered) {
        this.effect = effect;
        this.centered = centered;
        // An effect is drawn over what it adorns and leaves the taps to it.
        setTouchable(Touchable.disabled);
        effect.scaleEffect(UIHelper.getDrawableScaling());
        effect.start();
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setListener(ParticleEffectListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public ParticleEffectActor play() {
        playing = true;
        return this;
    }

    /** Plays the effect after the delay in seconds. */
    public ParticleEffectActor play(float delay) {
        if (delay <= 0) {
            return play();
        }
        // The delay runs as an actor action, which act advances even while paused, so a paused
        // effect still resumes.
        addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                play();
            }
        })));
        return this;
    }

    public ParticleEffectActor pause() {
        playing = false;
        return this;
    }

    /** Starts the effect over. */
    public ParticleEffectActor reset() {
        effect.reset();
        if (listener != null) {
            listener.onReset(this);
        }
        return this;
    }

    /** Starts the effect over (as reset does). */
    public ParticleEffectActor resetEffect() {
        return reset();
    }

    /** Scales the effect by the factor, relative to its size at scale 1. */
    public void setEffectScale(float scale) {
        // Non-positive scales are ignored. Going from 1 to 2 scales by 2, and then going to 3
        // scales by a further 1.5.
        if (scale > 0 && scale != effectScale) {
            effect.scaleEffect(scale / effectScale);
            effectScale = scale;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act has already run the actions, but a paused effect neither moves nor advances.
        if (!playing) {
            return;
        }
        effect.setPosition(getX() + (centered ? getWidth() / 2 : 0), getY() + (centered ? getHeight() / 2 : 0));
        effect.update(delta);
        // A completed effect is restarted, so it loops until it is paused.
        if (effect.isComplete()) {
            if (listener != null) {
                listener.onComplete(this);
                listener.onEnd();
            }
            reset();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!playing) {
            return;
        }
        Color color = getColor();
        // With white RGB the emitters keep their own colours; otherwise each emitter's tint is
        // overwritten with the actor colour.
        boolean tinted = color.r != 1f || color.g != 1f || color.b != 1f;
        if (tinted) {
            for (ParticleEmitter emitter : effect.getEmitters()) {
                float[] colors = emitter.getTint().getColors();
                // Tint colours are stored as RGB triples, and the bound skips any trailing partial
                // triple.
                for (int i = 0; i + 2 < colors.length; i += 3) {
                    colors[i] = color.r;
                    colors[i + 1] = color.g;
                    colors[i + 2] = color.b;
                }
            }
        }
        tint.set(batch.getColor());
        // The effect is drawn with the batch alpha times parentAlpha times the actor alpha, and
        // the batch colour is put back afterwards for the actors drawn next.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha * color.a);
        effect.draw(batch);
        batch.setColor(tint);
    }
}
