package com.prirevik.rpg.animation;

/**
 * The Unripe Mythology's mapping. Its skills and skins switch it between named states; the skeleton
 * data holds no renamed animations for them, so every name plays as asked.
 */
public class UnripeMythologyAnimMapping extends CustomAnimationMapping {
}
