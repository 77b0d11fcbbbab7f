package com.prirevik.rpg.animation;

/**
 * The Weredragon's mapping. Its skills and skins switch it between named states; the skeleton
 * data holds no renamed animations for them, so every name plays as asked.
 */
public class WeredragonAnimMapping extends CustomAnimationMapping {
}
