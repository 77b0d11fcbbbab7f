/*
 * Wraps one sprite that never changes on its own: update does nothing and it is always alive. It
 * stays in its group until removed or until the group is disposed. Its sprite's y serves as depth
 * for sorting.
 */
package com.prirevik.rpg.g2d;

import com.prirevik.rpg.assets.RPGAssetManager;

/**
 * A sprite drawn as it stands, such as a background tile or the fade cover.
 */
public class SpriteRenderable implements Renderable2D {
    private final RPGSprite sprite;
    /**
     * Zero unless set, the lowest order among default renderables.
     */
    private float drawOrder;

    public SpriteRenderable(RPGSprite sprite) {
        this.sprite = sprite;
    }

    public RPGSprite getSprite() {
        return sprite;
    }

    public void setDrawOrder(float drawOrder) {
        this.drawOrder = drawOrder;
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
    }

    @Override
    public void render(RenderContext2D renderContext) {
        sprite.draw(renderContext.getPolyBatch());
    }

    @Override
    public float getDrawOrder() {
        return drawOrder;
    }

    @Override
    public float getDepth() {
        // The sprite's bottom y; within one draw order, a higher y sorts first, so it lies behind.
        return sprite.getY();
    }

    @Override
    public boolean isAlive() {
        // Never culled by a group update; it is disposed only when removed or when the group is
        // disposed.
        return true;
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        sprite.dispose(assetManager);
    }
}
