package com.prirevik.rpg.game.objects;

/**
 * A Spine skeleton with its animation state.
 */
public class AnimationElement {
}
