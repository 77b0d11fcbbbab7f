package com.prirevik.rpg.g2d;

import com.prirevik.rpg.assets.RPGAssetManager;

/**
 * Something a render group updates and draws.
 */
public interface Renderable2D {
    /**
     * @param elapsedTime the frame's real time step
     * @param dt the animation's time step (the simulation's, which replays may speed up)
     */
    void update(RenderContext2D renderContext, float elapsedTime, float dt);

    /**
     * A group sorts its renderables by draw order and depth just before calling this, so both
     * should be settled by update.
     */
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

    /**
     * A group calls this when the renderable is no longer alive, and again for every member when
     * the whole group is disposed.
     */
    void dispose(RPGAssetManager assetManager);
}
