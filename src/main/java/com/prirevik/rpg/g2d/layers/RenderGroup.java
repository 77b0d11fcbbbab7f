package com.prirevik.rpg.g2d.layers;

import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.RenderContext2D;
import com.prirevik.rpg.g2d.Renderable2D;

/**
 * A layer of renderables that is updated and drawn as one.
 */
public interface RenderGroup {
    RenderGroupType getRenderGroupType();

    void add(Renderable2D renderable);

    /**
     * Removing does not dispose the renderable.
     */
    void remove(Renderable2D renderable);

    /**
     * In BasicRenderGroup, delta reaches renderables as elapsedTime and animTimeDirect as dt.
     */
    void update(RenderContext2D renderContext, float delta, float animTimeDirect);

    void render(RenderContext2D renderContext);

    /**
     * Disposes every renderable of the group and empties it.
     */
    void dispose(RPGAssetManager assetManager);
}
