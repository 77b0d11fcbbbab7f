/*
 * Keeps renderables in one array. update first removes and disposes those that are no longer
 * alive, then updates the rest. render re-sorts the array and draws it in order. dispose disposes
 * every member and empties the array. Culling during update uses the asset manager given at
 * construction, while dispose uses the one passed in.
 */
package com.prirevik.rpg.g2d.layers;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.RenderContext2D;
import com.prirevik.rpg.g2d.Renderable2D;

import java.util.Comparator;

/**
 * A render group kept in an array. Renderables that are no longer alive are dropped and disposed
 * on update. Before drawing, the array is sorted by draw order (higher orders are drawn first, so
 * they lie behind) and then by depth (further away first).
 */
public class BasicRenderGroup implements RenderGroup {
    private static final Comparator<Renderable2D> DRAW_ORDER = new Comparator<Renderable2D>() {
        @Override
        public int compare(Renderable2D a, Renderable2D b) {
            // Comparing b to a sorts in descending order: draw order 2 comes before 1.
            int byOrder = Float.compare(b.getDrawOrder(), a.getDrawOrder());
            if (byOrder != 0) {
                return byOrder;
            }
            // Descending depth: 300 is drawn before 100.
            return Float.compare(b.getDepth(), a.getDepth());
        }
    };

    private final RenderGroupType type;
    private final RPGAssetManager assetManager;
    private final Array<Renderable2D> renderables = new Array<Renderable2D>();

    public BasicRenderGroup(RenderGroupType type, RPGAssetManager assetManager) {
        this.type = type;
        this.assetManager = assetManager;
    }

    @Override
    public RenderGroupType getRenderGroupType() {
        return type;
    }

    public Array<Renderable2D> getInternalArray() {
        return renderables;
    }

    @Override
    public void add(Renderable2D renderable) {
        // Null is ignored, so update and render never meet a null entry.
        if (renderable != null) {
            renderables.add(renderable);
        }
    }

    @Override
    public void remove(Renderable2D renderable) {
        // Matches by identity. The removed renderable is not disposed.
        renderables.removeValue(renderable, true);
    }

    @Override
    public void update(RenderContext2D renderContext, float delta, float animTimeDirect) {
        // Walks backwards so removeIndex, which shifts later items down, does not skip the next
        // element.
        for (int i = renderables.size - 1; i >= 0; i--) {
            Renderable2D renderable = renderables.get(i);
            if (!renderable.isAlive()) {
                renderables.removeIndex(i);
                // Removed before disposal, so a renderable is never disposed while still in the
                // array.
                renderable.dispose(assetManager);
            }
        }
        // Runs after culling, so renderables that are no longer alive are never updated.
        for (int i = 0; i < renderables.size; i++) {
            renderables.get(i).update(renderContext, delta, animTimeDirect);
        }
    }

    @Override
    public void render(RenderContext2D renderContext) {
        // Sorted every frame because depths change as things move.
        renderables.sort(DRAW_ORDER);
        for (int i = 0; i < renderables.size; i++) {
            renderables.get(i).render(renderContext);
        }
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        for (int i = 0; i < renderables.size; i++) {
            renderables.get(i).dispose(assetManager);
        }
        // Cleared after disposal, so a second dispose does nothing.
        renderables.clear();
    }
}
