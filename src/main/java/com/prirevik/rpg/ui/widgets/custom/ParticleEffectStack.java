/*
 * Stacks particle effect containers on top of each other and keeps them in a map keyed by effect
 * type, so callers can look one up or pause, play, reset or rescale every registered effect
 * together. Pausing also hides the stack and playing shows it again.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.ui.ParticleEffectActor;
import com.prirevik.rpg.ui.ParticleEffectContainer;

import java.util.Iterator;

public class ParticleEffectStack extends Stack {
    
    /**
     * One container per type: adding the same type again replaces the map entry, so lookups and
     * bulk calls reach only the newest, while the earlier container stays a child of the stack.
     */
    protected ObjectMap<ParticleType, ParticleEffectContainer> map;
    
    public ParticleEffectStack() {
        this.map = new ObjectMap<ParticleType, ParticleEffectContainer>();
    }
    
    public ParticleEffectContainer addParticleEffect(ParticleType effect, boolean centered) {
        return this.addParticleEffect(effect, centered, null);
    }
    
    public ParticleEffectContainer addParticleEffect(ParticleType effect, boolean centered, ParticleEffectActor.ParticleEffectListener listener) {
        ParticleEffectContainer container = new ParticleEffectContainer(effect, centered, listener);
        this.map.put(effect, container);
        this.add(container);
        return container;
    }
    
    /**
     * Returns null for a type that was never added.
     */
    public ParticleEffectContainer getEffect(ParticleType effect) {
        return (ParticleEffectContainer) this.map.get(effect);
    }
    
    public void pause() {
        Iterator iterator = this.map.values();
        while (iterator.hasNext()) {
            ((ParticleEffectContainer) iterator.next()).pause();
        }
        // Containers are paused first and the stack hidden afterward; play reverses this, showing
        // the stack before resuming each container.
        this.setVisible(false);
    }
    
    public void play() {
        this.setVisible(true);
        Iterator iterator = this.map.values();
        while (iterator.hasNext()) {
            ((ParticleEffectContainer) iterator.next()).play();
        }
    }
    
    /**
     * Resets each registered container without touching the stack's visibility.
     */
    public void resetEffects() {
        Iterator iterator = this.map.values();
        while (iterator.hasNext()) {
            ((ParticleEffectContainer) iterator.next()).reset();
        }
    }
    
    /**
     * Applies one scale to every container registered so far; containers added later are not
     * affected.
     */
    public void setEffectScale(float scale) {
        Iterator iterator = this.map.values();
        while (iterator.hasNext()) {
            ((ParticleEffectContainer) iterator.next()).setEffectScale(scale);
        }
    }
    
}
