/*
 * Turns pan and pinch gestures into camera moves. After every change it clamps zoom and position,
 * then calls update to rebuild the matrices. The world is centred on the origin, so position may
 * move at most half the world's leftover size either way. A pinch scales the zoom held at
 * touch-down or at the last pinch end, not the current one.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * The battle camera: an orthographic camera that the player can pan and pinch-zoom, kept inside
 * the world (the environment picture) and never zoomed out past it.
 */
public class RaidCamera2D extends OrthographicCamera implements GestureListener {
    /**
     * The lower zoom bound, used unless the world is too small to allow it.
     */
    private static final float MIN_ZOOM = 0.5f;

    private float worldWidth;
    private float worldHeight;
    private float initialZoom = 1f;

    public RaidCamera2D(float viewportWidth, float viewportHeight) {
        super(viewportWidth, viewportHeight);
        this.worldWidth = viewportWidth;
        this.worldHeight = viewportHeight;
    }

    /**
     * Sets the world size centred on the origin, and zooms so the viewport spans the world's width.
     */
    public void setWorldSize(float width, float height) {
        this.worldWidth = width;
        this.worldHeight = height;
        // The smaller ratio keeps the view inside the world on both axes. With a 2000×1000 world
        // and a 1000×800 viewport, zoom is min(2, 1.25) = 1.25.
        zoom = Math.min(width / viewportWidth, height / viewportHeight);
        clamp();
        update();
    }

    private float getMaxZoom() {
        return Math.min(worldWidth / viewportWidth, worldHeight / viewportHeight);
    }

    /**
     * Keeps the zoom within its bounds and the view inside the world.
     */
    private void clamp() {
        // The lower bound never exceeds the upper one. If the max zoom is 0.4, the range collapses
        // to [0.4, 0.4].
        zoom = MathUtils.clamp(zoom, Math.min(MIN_ZOOM, getMaxZoom()), getMaxZoom());
        // This is half the world not covered by the view: (2000 − 1000×1.25)/2 = 375, so x stays
        // within ±375. It is 0 when the view is as wide as the world.
        float halfW = Math.max(0f, (worldWidth - viewportWidth * zoom) / 2f);
        float halfH = Math.max(0f, (worldHeight - viewportHeight * zoom) / 2f);
        position.x = MathUtils.clamp(position.x, -halfW, halfW);
        position.y = MathUtils.clamp(position.y, -halfH, halfH);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The baseline for zoom(), so each pinch scales from where it started instead of
        // compounding every frame.
        initialZoom = zoom;
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Screen-pixel deltas times zoom give world units. x is negated so the scene follows the
        // finger; y is not, since screen y grows downward.
        position.add(-deltaX * zoom, deltaY * zoom, 0f);
        clamp();
        update();
        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        // Guards the division below.
        if (distance <= 0f) {
            return false;
        }
        // Starting from zoom 1, fingers spreading from 100 to 200 apart give zoom 0.5, which is
        // closer in.
        zoom = initialZoom * (initialDistance / distance);
        clamp();
        update();
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
        // A following pinch starts from the zoom this one ended on.
        initialZoom = zoom;
    }
}
