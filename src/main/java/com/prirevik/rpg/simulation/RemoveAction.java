package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;

/**
 * Takes its entity out of its scene and completes.
 */
public class RemoveAction extends SimAction<Entity> {
    @Override
    public void update(long delta) {
        if (this.obj.getScene() != null) {
            this.obj.getScene().removeEntity(this.obj);
        }
        finish(delta);
    }
}
