package com.prirevik.rpg.g2d;

import com.prirevik.rpg.assets.RPGAssetManager;

/**
 * Something a render group updates and draws.
 */
public interface Renderable2D {
    /**
     * @param elapsedTime the animation time of this frame
     * @param dt the frame's time step
     */
    void update(RenderContext2D renderContext, float elapsedTime, float dt);

    void render(RenderContext2D renderContext);

    /**
     * Within a group, renderables with a higher draw order are drawn first (behind).
     */
    float getDrawOrder();

    /**
     * The distance into the scene; deeper renderables are drawn first.
     */
    float getDepth();

    /**
     * A renderable that is not alive is dropped from its group and disposed.
     */
    boolean isAlive();

    void dispose(RPGAssetManager assetManager);
}
