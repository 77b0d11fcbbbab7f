/*
 * Wraps one ParticleEffectActor in a scene2d Container, so that layout code can size and align an
 * effect like any other widget. Each constructor ends in the three-argument one, which takes the
 * effect for the type from the app's asset manager and passes on the centred flag and the
 * listener. The playback methods forward to the actor. The alignment overrides only narrow the
 * return type.
 */
package com.prirevik.rpg.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.g2d.ParticleType;

/**
 * A layout container holding one particle effect of the type, drawn at its centre (or its bottom
 * left corner). The alignment methods return the container itself, so calls chain.
 */
public class ParticleEffectContainer extends Container<ParticleEffectActor> {

    public ParticleEffectContainer(ParticleType type) {
        this(type, true);
    }

    public ParticleEffectContainer(ParticleType type, boolean centered) {
        this(type, centered, null);
    }

    public ParticleEffectContainer(ParticleType type, boolean centered, ParticleEffectActor.ParticleEffectListener listener) {
        // The effect is fetched from the asset manager each time a container is built; the
        // listener may be null.
        super(new ParticleEffectActor(RPG.app.getAssetManager().getParticleEffect(type), centered));
        getActor().setListener(listener);
        // A disabled actor is skipped by scene2d's hit test, so taps pass through the effect to
        // the widgets under it.
        setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        // fill() sizes the actor to the container's whole area instead of its preferred size.
        fill();
    }

    public ParticleEffectActor getEffectActor() {
        return getActor();
    }

    public ParticleEffectContainer play() {
        getActor().play();
        return this;
    }

    /** Plays the effect after the delay in seconds. */
    public ParticleEffectContainer play(float delay) {
        getActor().play(delay);
        return this;
    }

    public ParticleEffectContainer pause() {
        getActor().pause();
        return this;
    }

    public ParticleEffectContainer reset() {
        getActor().reset();
        return this;
    }

    public void setEffectScale(float scale) {
        getActor().setEffectScale(scale);
    }

    /**
     * Without these covariant overrides, a chain such as center().play() would break, because
     * Container's methods return Container<ParticleEffectActor>.
     */
    @Override
    public ParticleEffectContainer top() {
        super.top();
        return this;
    }

    @Override
    public ParticleEffectContainer bottom() {
        super.bottom();
        return this;
    }

    @Override
    public ParticleEffectContainer left() {
        super.left();
        return this;
    }

    @Override
    public ParticleEffectContainer right() {
        super.right();
        return this;
    }

    @Override
    public ParticleEffectContainer center() {
        super.center();
        return this;
    }
}
