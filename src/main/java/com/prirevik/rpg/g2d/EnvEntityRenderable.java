package com.prirevik.rpg.g2d;

import com.prirevik.rpg.game.objects.EnvEntity;

/**
 * A scene prop (banner, door, ambient effect...) drawn with its display layers.
 */
public class EnvEntityRenderable extends GenericEntityRenderable {
    /**
     * The same object as the entity handed to the base class, kept with its EnvEntity type so
     * callers need no cast.
     */
    private final EnvEntity envEntity;

    public EnvEntityRenderable(RepresentationManager repManager, EnvEntity entity, boolean showHP, boolean showShield) {
        super(repManager, entity, showHP, showShield);
        this.envEntity = entity;
    }

    public EnvEntity getEnvEntity() {
        return envEntity;
    }
}
