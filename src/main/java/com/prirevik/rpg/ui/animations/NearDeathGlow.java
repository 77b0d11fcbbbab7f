/*
 * Plays the combat atlas's red glow sprite as a loop that runs its frames backwards, 0.03 seconds
 * each.
 */
package com.prirevik.rpg.ui.animations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.prirevik.rpg.g2d.RotationType;

public class NearDeathGlow extends UISpriteAnimation {
    public NearDeathGlow() {
        super("world/particles/ui_combat.atlas", "hero_redGlow_2X", RotationType.NONE, 0.03f);
        
        sprite.getAnimation().setPlayMode(Animation.PlayMode.LOOP_REVERSED);
    }
}
