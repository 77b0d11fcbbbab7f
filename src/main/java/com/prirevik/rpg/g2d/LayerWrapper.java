package com.prirevik.rpg.g2d;

import com.prirevik.rpg.game.objects.AnimationElement;

/**
 * One display layer of an entity: a sprite, a frame animation or a spine skeleton (exactly one is
 * set).
 */
public class LayerWrapper {
    public final RPGSprite sprite;
    public final RPGAnimatedSprite animSprite;
    public final AnimationElement animElement;

    public LayerWrapper(RPGSprite sprite) {
        this(sprite, null, null);
    }

    public LayerWrapper(RPGAnimatedSprite animSprite) {
        this(null, animSprite, null);
    }

    public LayerWrapper(AnimationElement animElement) {
        this(null, null, animElement);
    }

    /**
     * Private, so only the one-argument constructors build a wrapper and exactly one field is
     * non-null. update, render and dispose test each field for null.
     */
    private LayerWrapper(RPGSprite sprite, RPGAnimatedSprite animSprite, AnimationElement animElement) {
        this.sprite = sprite;
        this.animSprite = animSprite;
        this.animElement = animElement;
    }
}
