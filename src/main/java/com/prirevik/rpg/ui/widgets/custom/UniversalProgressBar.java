/*
 * Draws a horizontal bar as a background image with a tinted fill image inset over it, and the
 * fill's width is scaled by percentFull. setPercent clamps the value and invalidates the group, so
 * layout() resizes the fill on the next pass. animatePercent replaces any running animation with a
 * pooled ProgressBarFillAction aimed at the new value, and it returns the duration so callers can
 * time follow-up work. The fill can grow from the left edge or, after setFillFromRight(true), from
 * the right.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

public class UniversalProgressBar extends WidgetGroup implements IProgressBar {

    /**
     * At 0.02 s per percentage point, a full 0 to 1 sweep would take 2 s, but maxAnimationTime (1
     * s by default) caps it.
     */
    protected static final float SECS_PER_PERCENT = 0.02f;

    protected Image background;
    protected Image fill;

	protected float percentFull;
	protected float maxAnimationTime;

    protected boolean fillFromRight = false;

	public UniversalProgressBar(RPGSkin skin_) {
		this(skin_, "white");
	}
	
	public UniversalProgressBar(RPGSkin skin_, String color) {
        maxAnimationTime = 1f;
		percentFull = 1.0f;
        background = new Image(skin_.getDrawable("base/textures/progress_bg_universal"));
        fill = new Image(skin_.getDrawable("base/textures/progress_bar_universal"));
        fill.setColor(Colors.get(color));

        addActor(background);
        addActor(fill);
    }

	@Override
	public float animatePercent(float percent) {
		// Clearing actions first makes a new target replace any unfinished fill animation instead
		// of competing with it.
		clearActions();

		// Duration grows with distance: going from 0.25 to 0.75 gives 0.5 × 100 × 0.02 = 1.0 s,
		// and going from 0.10 to 0.15 gives 0.1 s. Larger moves stop at maxAnimationTime.
		float time = Math.abs(percent - percentFull) * 100.0f * SECS_PER_PERCENT;
		time = Math.min(time, maxAnimationTime);
		
		// Actions.action takes the instance from a pool, so reset() clears whatever state it
		// carried from an earlier use before the new target and duration are set.
		ProgressBarFillAction fillAction = Actions.action(ProgressBarFillAction.class);
		fillAction.reset();
		fillAction.setEndValue(percent);
		fillAction.setDuration(time);
		fillAction.setInterpolation(Interpolation.linear);

		addAction(fillAction);
		return time;
	}

	@Override
	public float getPercent() {
		return percentFull;
	}

	@Override
	public float getPrefHeight() {
		return background.getPrefHeight();
	}

	@Override
	public float getPrefWidth() {
		return background.getPrefWidth();
	}

	@Override
	public void layout() {

        // Inset the fill by 1 dp on each side so the background shows as a border around it.
        float paddingTop = UIHelper.dp(1.0f);
		float paddingLeft = UIHelper.dp(1.0f);

		background.setBounds(0, 0, getWidth(), getHeight());

        if(fillFromRight) {
            final float fillWidth = (getWidth() - 2 * paddingLeft) * percentFull;
            fill.setBounds(paddingLeft + getWidth() - fillWidth, paddingTop, fillWidth, getHeight() - 2 * paddingTop);
        } else {
            // Example: width 100 and percentFull 0.4 give a fill at x = 1 with width 98 × 0.4 =
            // 39.2, so it grows from the left inset.
            fill.setBounds(paddingLeft, paddingTop, (getWidth() - 2 * paddingLeft) * percentFull, getHeight() - 2 * paddingTop);
        }
	}

    /**
     * Only the background is hidden; the fill is still laid out and drawn.
     */
    public void setBackGroundInvisible(){
        background.setVisible(false);
    }

    public void setFillFromRight(boolean fillFromRight){
        this.fillFromRight = fillFromRight;
        // invalidate makes the next layout pass place the fill on the chosen side.
        invalidate();
    }

	@Override
	public void setMaxAnimationTime(float maxAnimationTime) {
		this.maxAnimationTime = maxAnimationTime;
	}
	
	@Override
	public void setPercent(float percent) {
		// Values outside 0–1 are clamped, so 1.3 becomes 1.0 and −0.2 becomes 0.0.
		this.percentFull = MathUtils.clamp(percent, 0.0f, 1.0f);
		invalidate();
	}
}
