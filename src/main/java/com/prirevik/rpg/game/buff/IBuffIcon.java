package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.g2d.BuffIcon;

/**
 * Shows icons over its entity.
 */
public interface IBuffIcon extends IBuff {
    /**
     * Adds to the given array instead of returning a new one.
     */
    void getBuffIcons(Array<BuffIcon> icons);
}
