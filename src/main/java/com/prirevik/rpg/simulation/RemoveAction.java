package com.prirevik.rpg.simulation;

import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.IScene;
import com.prirevik.rpg.game.objects.Projectile;

/**
 * Takes its entity (a unit, a projectile or an environment entity) out of its scene and
 * completes.
 */
public class RemoveAction extends SimAction<Entity> {
    @Override
    public void update(long delta) {
        IScene scene = this.obj.getScene();
        // An entity with no scene is left as it is, and the action still completes.
        if (scene != null) {
            // The scene removes projectiles and environment entities by their own methods;
            // everything else goes through removeEntity.
            if (this.obj instanceof Projectile) {
                scene.removeProjectile((Projectile) this.obj);
            } else if (this.obj instanceof EnvEntity) {
                scene.removeEnvEntity((EnvEntity) this.obj);
            } else {
                scene.removeEntity(this.obj);
            }
        }
        // Removal takes no time, so the whole delta is left over.
        finish(delta);
    }
}
