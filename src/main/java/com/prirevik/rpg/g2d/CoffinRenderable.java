/*
 * Draws a unit as a coffin built from up to five sprites, placed each frame in update and drawn in
 * render. The update method advances a private clock and centres every sprite horizontally on the
 * unit's isometric position, with bottoms aligned. It also sets the two glows' alpha from a sine
 * pulse. The render method relies on those positions and picks which sprites to draw from the
 * unit's coffin state. The picture sprite may be null and is skipped wherever it is used. The
 * dispose method releases each sprite after the base renderable.
 */
package com.prirevik.rpg.g2d;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.util.TempVars;

/**
 * A temple hero shown as a coffin: the base, the hero's picture when open, the lid when closed,
 * and two pulsing glows while it is closed and glowing.
 */
public class CoffinRenderable extends EntityRenderable {
    private final Unit unit;
    private final RPGSprite base;
    private final RPGSprite unitPic;
    private final RPGSprite lid;
    private final RPGSprite glow;
    private final RPGSprite glow2;
    /**
     * Seconds summed from each update's dt; only the glow pulse reads it.
     */
    private float time;

    public CoffinRenderable(RepresentationManager repManager, Unit unit, RPGSprite base, RPGSprite unitPic, RPGSprite lid, RPGSprite glow, RPGSprite glow2) {
        super(repManager, unit, false, false);
        this.unit = unit;
        this.base = base;
        this.unitPic = unitPic;
        this.lid = lid;
        this.glow = glow;
        this.glow2 = glow2;
    }

    @Override
    public void update(RenderContext2D renderContext, float elapsedTime, float dt) {
        time += dt;
        // The vector is borrowed from the temp pool and freed before super.update, so it must not
        // be kept past this method.
        Vector2 iso = TempVars.obtainVec2();
        renderContext.transformWorldToIso(unit.getPosition(), iso);
        float bottom = iso.y;
        base.setPosition(iso.x - base.getWidth() / 2f, bottom);
        lid.setPosition(iso.x - lid.getWidth() / 2f, bottom);
        glow.setPosition(iso.x - glow.getWidth() / 2f, bottom);
        glow2.setPosition(iso.x - glow2.getWidth() / 2f, bottom);
        // The pulse swings between 0 and 1 with a period of 2π/3, about 2.1 seconds. At time 0 it
        // is 0.5, so both glows start at half alpha.
        float pulse = 0.5f + 0.5f * MathUtils.sin(time * 3f);
        glow.setAlpha(alpha * pulse);
        // The second glow takes the complement, so the two alphas sum to alpha and the glows
        // cross-fade.
        glow2.setAlpha(alpha * (1f - pulse));
        if (unitPic != null) {
            // Centres the picture vertically inside the base: a 100-high base and a 60-high
            // picture put it 20 above the bottom.
            unitPic.setPosition(iso.x - unitPic.getWidth() / 2f, bottom + (base.getHeight() - unitPic.getHeight()) / 2f);
        }
        TempVars.free(iso);
        super.update(renderContext, elapsedTime, dt);
    }

    @Override
    public void render(RenderContext2D renderContext) {
        // An invisible unit draws nothing, not even its particles.
        if (!unit.isVisible()) {
            return;
        }
        PolygonSpriteBatch batch = renderContext.getPolyBatch();
        base.draw(batch, alpha);
        switch (unit.getCoffinState()) {
            case OPEN:
                if (unitPic != null) {
                    unitPic.draw(batch, alpha);
                }
                break;
            case CLOSED_GLOWING:
                // Both glows are drawn before the lid, so the lid sits on top.
                glow.draw(batch);
                glow2.draw(batch);
                lid.draw(batch, alpha);
                break;
            // Any other state shows only the closed lid over the base.
            default:
                lid.draw(batch, alpha);
                break;
        }
        renderParticles(renderContext);
    }

    @Override
    public void dispose(RPGAssetManager assetManager) {
        super.dispose(assetManager);
        base.dispose(assetManager);
        lid.dispose(assetManager);
        glow.dispose(assetManager);
        glow2.dispose(assetManager);
        if (unitPic != null) {
            unitPic.dispose(assetManager);
        }
    }
}
