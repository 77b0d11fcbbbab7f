/*
 * Draws a table's background over only part of its area, set by horizontal and vertical fractions
 * that default to 1 for a full background.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PartialBackgroundTable extends Table {
    private float horizontalPercent = 1;
    private float verticalPercent = 1;

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        Drawable bg = getBackground();
        if (bg == null) {
            return;
        }
        
        Color bgColor = getColor();
        // The tint includes parentAlpha so the background fades along with its ancestors.
        batch.setColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a * parentAlpha);
        
        
        float p1 = getWidth() * (1 - horizontalPercent);
        float p2 = getHeight() * (1 - verticalPercent);
        
        // Offset and size both change with the fraction: width 200 and horizontalPercent 0.75 give
        // p1 50, so drawing starts 50 in with width 150 - 50 = 100; at 1 the whole area is drawn.
        bg.draw(batch, x + p1, y + p2, getWidth() * horizontalPercent - p1, getHeight() * verticalPercent - p2);
    }
    
    
    /**
     * Values are not clamped and take effect on the next draw.
     */
    public void setHorizontalPercent(float percent) {
        this.horizontalPercent = percent;
    }
    
    public void setVerticalPercent(float percent) {
        this.verticalPercent = percent;
    }
    
}
