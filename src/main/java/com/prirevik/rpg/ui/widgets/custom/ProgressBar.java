/*
 * Draws a horizontal bar from an optional background image stretched over the widget and a fill
 * image whose width is the fraction percent of the width left after horizontal padding. Setters
 * store state, and layout reads it to place both images on the next layout pass. setPercent clamps
 * to 0..1, removes any action it attached before, and then either applies the value at once or
 * hands it to a pooled ProgressFillAction, while adjustPercent stores the raw value. The bar
 * ignores touch input and reports its current width as its min, preferred and max width, and its
 * current height as its min and max height.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.ui.widgets.ProgressFillAction;
import com.prirevik.rpg.ui.widgets.RPGImage;
import com.prirevik.rpg.util.UIHelper;

public class ProgressBar extends WidgetGroup {
    /**
     * The action attached by the last animated setPercent, kept so the next call can remove it;
     * set back to null by a non-animated setPercent.
     */
    private ProgressFillAction action;
    private RPGImage background;
    private RPGImage fill;
    private boolean fillFromRight;
    /**
     * Insets of the fill inside the bar: the horizontal pair shrinks the width that percent
     * scales, and the vertical pair shrinks the fill height and lifts it by the bottom inset.
     */
    private float fillPaddingXLeft = UIHelper.dp(4.0f);
    private float fillPaddingXRight = UIHelper.dp(4.0f);
    private float fillPaddingYBottom = 0.0f;
    private float fillPaddingYTop = 0.0f;
    /**
     * Fraction filled; setPercent keeps it within 0..1, but adjustPercent stores any value
     * unchanged.
     */
    private float percent;
    /**
     * When true, the fill never gets narrower than its drawable's min width, so small non-zero
     * values stay visible.
     */
    private boolean useDrawableMinWidth = true;

    public ProgressBar(Drawable backgroundDrawable, Drawable fillDrawable) {
        this(backgroundDrawable, fillDrawable, false);
    }

    public ProgressBar(Drawable backgroundDrawable, Drawable fillDrawable, boolean fillFromRight) {
        this.fillFromRight = fillFromRight;
        // A null background drawable leaves background null, and layout and getPrefHeight check
        // for that.
        if (backgroundDrawable != null) {
            this.background = new RPGImage(backgroundDrawable);
            addActor(this.background);
        }
        this.fill = new RPGImage(fillDrawable);
        addActor(this.fill);
        // A disabled touchable lets touches pass through the bar and its children to actors
        // beneath.
        setTouchable(Touchable.disabled);
    }

    public void layout() {
        if (this.background != null) {
            this.background.setBounds(0.0f, 0.0f, getWidth(), getHeight());
        }
        // Example: width 200, left and right padding 4 each and percent 0.5 give (200 - 8) * 0.5 =
        // 96; percent 0.02 gives 3.84, and a drawable min width of 10 raises that to 10.
        float fillWidth;
        if (this.useDrawableMinWidth) {
            fillWidth = Math.max(this.fill.getDrawable().getMinWidth(), (getWidth() - (this.fillPaddingXLeft + this.fillPaddingXRight)) * this.percent);
        } else {
            fillWidth = (getWidth() - (this.fillPaddingXLeft + this.fillPaddingXRight)) * this.percent;
        }
        if (this.fillFromRight) {
            // Right-anchored: x is width minus fill width minus the left inset, so width 200, fill
            // 96 and inset 4 give x 100, and the fill ends 4 units from the right edge.
            this.fill.setBounds((getWidth() - fillWidth) - this.fillPaddingXLeft, this.fillPaddingYBottom, fillWidth, getHeight() - (this.fillPaddingYTop + this.fillPaddingYBottom));
        } else {
            this.fill.setBounds(this.fillPaddingXLeft, this.fillPaddingYBottom, fillWidth, getHeight() - (this.fillPaddingYTop + this.fillPaddingYBottom));
        }
        // Hides the fill at exactly zero, since the min-width rule above would otherwise still
        // draw a sliver as wide as the drawable's min width.
        if (this.percent == 0.0f) {
            this.fill.setVisible(false);
        } else {
            this.fill.setVisible(true);
        }
    }

    /**
     * Returning the current width means a parent layout keeps whatever width was set and never
     * resizes the bar to a preference.
     */
    public float getPrefWidth() {
        return getWidth();
    }

    /**
     * Height preference comes from the background; without one it is zero, so a parent must set
     * the height.
     */
    public float getPrefHeight() {
        if (this.background != null) {
            return this.background.getPrefHeight();
        }
        return 0.0f;
    }

    public float getMinWidth() {
        return getWidth();
    }

    public float getMinHeight() {
        return getHeight();
    }

    public float getMaxWidth() {
        return getWidth();
    }

    public float getMaxHeight() {
        return getHeight();
    }

    public void setFillFromRight(boolean fromRight) {
        this.fillFromRight = fromRight;
        invalidate();
    }

    // Splits each total padding evenly between the two sides.
    public void setFillPadding(float horizontalPadding, float verticalPadding) {
        this.fillPaddingXLeft = horizontalPadding / 2.0f;
        this.fillPaddingXRight = horizontalPadding / 2.0f;
        this.fillPaddingYTop = verticalPadding / 2.0f;
        this.fillPaddingYBottom = verticalPadding / 2.0f;
    }

    /**
     * The new insets are used by the next layout pass.
     */
    public void setFillPadding(float xLeft, float xRight, float yTop, float yBottom) {
        this.fillPaddingXLeft = xLeft;
        this.fillPaddingXRight = xRight;
        this.fillPaddingYTop = yTop;
        this.fillPaddingYBottom = yBottom;
    }

    /**
     * Applies one desaturate flag to both fill and background so the two images match.
     */
    public void setDesaturate(boolean desaturate) {
        if (this.fill != null) {
            this.fill.setDesaturate(desaturate);
        }
        if (this.background != null) {
            this.background.setDesaturate(desaturate);
        }
    }

    /**
     * Unlike setPercent, it neither clamps nor removes the attached action, so a value outside
     * 0..1 reaches layout as is; for example, 1.5 makes the fill wider than the padded width.
     */
    public void adjustPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setPercent(float percent, boolean animate, float duration) {
        // Clamping first keeps both the immediate value and the animation target in 0..1; for
        // example, 1.3 becomes 1 and -0.2 becomes 0.
        percent = Math.min(1.0f, Math.max(0.0f, percent));
        // Removing the previous action means only one is attached at a time, and an immediate set
        // also detaches a running one.
        if (this.action != null) {
            removeAction(this.action);
            this.action = null;
        }
        if (animate) {
            // Actions.action obtains the instance from libGDX's pool instead of allocating, and
            // with animate on, this.percent is left unchanged here.
            this.action = (ProgressFillAction) Actions.action(ProgressFillAction.class);
            this.action.setEndPercent(percent);
            this.action.setDuration(duration);
            this.action.setInterpolation(Interpolation.linear);
            addAction(this.action);
        } else {
            this.percent = percent;
        }
        // Invalidating in both branches schedules layout to place the fill for the current
        // percent.
        invalidate();
    }

    public void setPercent(float percent) {
        setPercent(percent, false, 0.0f);
    }

    public RPGImage getBackground() {
        return this.background;
    }

    public RPGImage getFill() {
        return this.fill;
    }

    public float getPercent() {
        return this.percent;
    }

    /**
     * Takes effect on the next layout pass.
     */
    public void setUseDrawableMinWidth(boolean useDrawableMinWidth) {
        this.useDrawableMinWidth = useDrawableMinWidth;
    }
}
