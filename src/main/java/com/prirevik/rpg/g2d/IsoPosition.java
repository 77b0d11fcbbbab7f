package com.prirevik.rpg.g2d;

import com.badlogic.gdx.math.Vector3;

/**
 * A point in iso (screen-plane) space: x across, y up the screen, z the depth it was taken from.
 */
public class IsoPosition extends Vector3 {
    /**
     * All three parts start at 0, as in a plain Vector3.
     */
    public IsoPosition() {
        super();
    }
}
