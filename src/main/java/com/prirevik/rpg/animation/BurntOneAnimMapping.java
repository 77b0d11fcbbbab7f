package com.prirevik.rpg.animation;

/**
 * The Burnt One's mapping. Its skill switches it between "DEFAULT", "DEFAULT_VOODOO" (the voodoo
 * skin) and "RED_CHAINS" (while its passive is on); the skeleton data holds no renamed
 * animations for these states, so every name plays as asked.
 */
public class BurntOneAnimMapping extends CustomAnimationMapping {
}
