/*
 * Supplies the client's unit and projectile factories as two shared, stateless instances. Each
 * create call builds a new Unit or Projectile bound to the given scene.
 */
package com.prirevik.rpg.game.objects;

/**
 * The client's factories of units and projectiles.
 */
public final class ClientEntityFactories {

    private static final EntityFactory<Unit> UNIT_FACTORY = new EntityFactory<Unit>() {
        @Override
        public Unit create(IScene scene) {
            return new Unit(scene);
        }
    };

    private static final EntityFactory<Projectile> PROJECTILE_FACTORY = new EntityFactory<Projectile>() {
        @Override
        public Projectile create(IScene scene) {
            return new Projectile(scene);
        }
    };

    /**
     * Only static access is meant, and the class holds no instances.
     */
    private ClientEntityFactories() {
    }

    public static EntityFactory<Unit> getUnitFactory() {
        return UNIT_FACTORY;
    }

    public static EntityFactory<Projectile> getProjectileFactory() {
        return PROJECTILE_FACTORY;
    }
}
